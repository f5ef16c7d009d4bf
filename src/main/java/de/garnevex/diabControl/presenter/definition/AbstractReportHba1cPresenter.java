package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IReportStandardView;

import java.util.HashMap;
import java.util.List;

/**
 * Declares a presenter for IReportStandardView whose getData returns the report rows as a list of
 * String-to-String maps.
 */
public abstract class AbstractReportHba1cPresenter extends
		AbstractPresenter<IReportStandardView> implements IPresenter<IReportStandardView> {
	public abstract List<HashMap<String, String>> getData();
}

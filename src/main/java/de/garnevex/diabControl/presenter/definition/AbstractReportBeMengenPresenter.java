package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IReportStandardView;

import java.util.HashMap;
import java.util.List;

/**
 * Declares a presenter for IReportStandardView whose subclasses supply the report rows, each row a
 * map from String keys to String values.
 */
public abstract class AbstractReportBeMengenPresenter extends
		AbstractPresenter<IReportStandardView> implements IPresenter<IReportStandardView> {
	public abstract List<HashMap<String, String>> getData();
}

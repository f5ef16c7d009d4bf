/*
 * Shared base for standard report screens: it always builds a ReportStandardViewImpl as its view
 * and leaves the rows, read through the AppCore passed to getData, to each subclass.
 */
package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.view.ReportStandardViewImpl;
import de.garnevex.diabControl.view.definition.IReportStandardView;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractStandardReportsPresenter extends
		AbstractPresenter<IReportStandardView> {

	public IReportStandardView setView(
			AbstractPresenter<IReportStandardView> presenter) {
		// AbstractPresenter.onCreate passes this here, so the cast holds for every subclass.
		return new ReportStandardViewImpl((AbstractStandardReportsPresenter) presenter);
	}

	public abstract List<HashMap<String, String>> getData(AppCore appCore);
}

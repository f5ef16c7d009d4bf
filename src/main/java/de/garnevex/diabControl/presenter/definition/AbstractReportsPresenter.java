package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.reports.IReport;
import de.garnevex.diabControl.view.definition.IReportsView;

import java.util.List;

/**
 * Declares the reports overview presenter: it lists the available IReport objects and shows the
 * one passed to showReport.
 */
public abstract class AbstractReportsPresenter extends
		AbstractPresenter<IReportsView> implements IPresenter<IReportsView> {
	public abstract List<IReport> getReportsList();

	public abstract void showReport(IReport report);
}

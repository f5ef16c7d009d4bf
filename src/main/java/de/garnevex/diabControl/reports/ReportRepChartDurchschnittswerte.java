/*
 * Binds the CHART_DURCHSCHNITTSWERTE report type to ShowChartDurchschnittPresenterImpl, with
 * averageValues as the title and barChart as the description.
 */
package de.garnevex.diabControl.reports;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.ShowChartDurchschnittPresenterImpl;
import de.garnevex.diabControl.presenter.definition.IPresenter;

public class ReportRepChartDurchschnittswerte extends AbstractReport implements IReport {

	@Override
	public ReportType getReportType() {
		return ReportType.CHART_DURCHSCHNITTSWERTE;
	}

	@Override
	public Class<? extends IPresenter<?>> getReportPresenter() {
		return ShowChartDurchschnittPresenterImpl.class;
	}

	@Override
	public int getTitleResourceId() {
		// ReportHba1c also uses the averageValues title, so the barChart description is what
		// separates this entry from that one.
		return R.string.averageValues;
	}

	@Override
	public int getDescriptionResourceId() {
		return R.string.barChart;
	}

}

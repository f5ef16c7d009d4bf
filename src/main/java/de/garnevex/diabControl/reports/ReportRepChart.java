/*
 * Binds the CHART report type to ShowChartWertePresenterImpl, with bzWert as the title and
 * lineChart as the description.
 */
package de.garnevex.diabControl.reports;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.ShowChartWertePresenterImpl;
import de.garnevex.diabControl.presenter.definition.IPresenter;

public class ReportRepChart extends AbstractReport implements IReport {

	@Override
	public ReportType getReportType() {
		return ReportType.CHART;
	}

	@Override
	public Class<? extends IPresenter<?>> getReportPresenter() {
		// Only the class object is returned; this descriptor holds no presenter state.
		return ShowChartWertePresenterImpl.class;
	}

	@Override
	public int getTitleResourceId() {
		return R.string.bzWert;
	}

	@Override
	public int getDescriptionResourceId() {
		return R.string.lineChart;
	}

}

/*
 * Binds the HBA1C report type to ReportHba1cPresenterImpl, with string resources for its title and
 * description.
 */
package de.garnevex.diabControl.reports;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.ReportHba1cPresenterImpl;
import de.garnevex.diabControl.presenter.definition.IPresenter;

public class ReportHba1c extends AbstractReport implements IReport {

	@Override
	public ReportType getReportType() {
		return ReportType.HBA1C;
	}

	@Override
	public Class<? extends IPresenter<?>> getReportPresenter() {
		return ReportHba1cPresenterImpl.class;
	}

	@Override
	public int getTitleResourceId() {
		// ReportRepChartDurchschnittswerte uses the same title resource, so only the description
		// tells the two apart in text.
		return R.string.averageValues;
	}

	@Override
	public int getDescriptionResourceId() {
		return R.string.bzWertHba1cBeAmount;
	}

}

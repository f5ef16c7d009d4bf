/*
 * Binds the BE_MENGEN report type to ReportBeMengenPresenterImpl, with beMengen as the title
 * resource and avgPerDay as the description resource.
 */
package de.garnevex.diabControl.reports;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.ReportBeMengenPresenterImpl;
import de.garnevex.diabControl.presenter.definition.IPresenter;

public class ReportBeMengen extends AbstractReport implements IReport {

	@Override
	public ReportType getReportType() {
		return ReportType.BE_MENGEN;
	}

	@Override
	public Class<? extends IPresenter<?>> getReportPresenter() {
		// Returns a class object rather than a presenter instance.
		return ReportBeMengenPresenterImpl.class;
	}

	@Override
	public int getTitleResourceId() {
		return R.string.beMengen;
	}

	@Override
	public int getDescriptionResourceId() {
		return R.string.avgPerDay;
	}

}

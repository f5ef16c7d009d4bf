/*
 * Report contract: a type, the presenter class that shows it, and string resource ids for its
 * title and description.
 */
package de.garnevex.diabControl.reports;

import de.garnevex.diabControl.presenter.definition.IPresenter;

public interface IReport {

	public enum ReportType {

		BE_MENGEN(1),
		HBA1C(2),
		CHART(3),
		CHART_DURCHSCHNITTSWERTE(4);

		int id;

		ReportType(int id) {
			this.id = id;
		}

		/**
		 * Package-private; each constant's id equals its declaration position plus one.
		 */
		int getId() {
			return id;
		}

	};

	public ReportType getReportType();

	public Class<? extends IPresenter<?>> getReportPresenter();

	public int getTitleResourceId();

	public int getDescriptionResourceId();

}

/*
 * Shows the list of available reports and opens the one the user picks. The four reports are
 * created in the constructor, so the list order is fixed; showReport starts the activity class
 * that the chosen report names through getReportPresenter.
 */
package de.garnevex.diabControl.presenter;

import android.content.Intent;
import android.os.Bundle;

import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractReportsPresenter;
import de.garnevex.diabControl.reports.IReport;
import de.garnevex.diabControl.reports.ReportBeMengen;
import de.garnevex.diabControl.reports.ReportHba1c;
import de.garnevex.diabControl.reports.ReportRepChart;
import de.garnevex.diabControl.reports.ReportRepChartDurchschnittswerte;
import de.garnevex.diabControl.view.ReportsViewImpl;
import de.garnevex.diabControl.view.definition.IReportsView;

import java.util.ArrayList;
import java.util.List;

public class ReportsPresenterImpl extends AbstractReportsPresenter
{
	public static String CHART_CLASS;

	AbstractReportsPresenter presenterInstance;
	
	/**
	 * Filled once per instance; getReportsList returns this same list, so any change to it also
	 * changes what the view gets.
	 */
	List<IReport> reports = new ArrayList<IReport>();
	
	
	/**
	 * Konstruktor:
	 * Erstellt die {@link #reports}-Liste
	 */
	public ReportsPresenterImpl()
	{
		reports.add(new ReportRepChart());
		reports.add(new ReportRepChartDurchschnittswerte());
		reports.add(new ReportHba1c());
		reports.add(new ReportBeMengen());
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public IReportsView setView(AbstractPresenter<IReportsView> presenter)
	{
		presenterInstance = (AbstractReportsPresenter) presenter;
		return new ReportsViewImpl((AbstractReportsPresenter) presenter);
	}	
	
	
	
	@Override
	public void showReport(IReport report)
	{
		// Each report supplies its own presenter activity class; no extras are passed.
		Intent intent = new Intent(this, report.getReportPresenter());
		startActivity(intent);
	}



	@Override
	public List<IReport> getReportsList()
	{
		return reports;
	}
}

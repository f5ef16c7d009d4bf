/*
 * Shows one average chart with no date range: onCreate finds the chart container in the layout
 * named by getContentView, asks a DurchschnittChart to render a view with both range bounds null,
 * and adds it to the container. There is no paging or later re-rendering; the chart is built once
 * per onCreate.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.widget.LinearLayout;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.charts.DurchschnittChart;
import de.garnevex.diabControl.presenter.definition.AbstractShowChartDurchschnittPresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IShowChartDurchschnittView;

public class ShowChartDurchschnittViewImpl extends AbstractView implements IShowChartDurchschnittView {

	private final AbstractShowChartDurchschnittPresenter presenterInstance;

	private View insertedChartView;

	private LinearLayout main;

	public ShowChartDurchschnittViewImpl(AbstractShowChartDurchschnittPresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		this.main = (LinearLayout) this.presenterInstance.findViewById(R.id.layout_report_chart);

		DurchschnittChart durchschnittChart = new DurchschnittChart();
		View view = durchschnittChart.getRenderedView(this.presenterInstance.getApplicationContext(),
				null, null);
		// A null result leaves the container empty, with insertedChartView still unset.
		if (view != null) {
			this.insertedChartView = view;
			this.main.addView(this.insertedChartView);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.report_chart2;
	}

}

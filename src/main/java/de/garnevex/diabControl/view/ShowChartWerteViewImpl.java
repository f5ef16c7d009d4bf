/*
 * Shows a values chart for one date window and pages it backwards and forwards in time. showIndex
 * and daysPerChart decide the window, calculateDayRange turns them into start and end day strings
 * and updates the range label, and onCreate renders the first window. OnClickButton changes
 * showIndex, recomputes the range, removes the old chart view and adds a newly rendered one. The
 * label must be found before calculateDayRange first runs, and one WerteChart instance is reused
 * for every render.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.charts.WerteChart;
import de.garnevex.diabControl.presenter.definition.AbstractShowChartWertePresenter;
import de.garnevex.diabControl.util.TimeFunctions;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IShowChartWerteView;

public class ShowChartWerteViewImpl extends AbstractView implements IShowChartWerteView {

	private final AbstractShowChartWertePresenter presenterInstance;

	private View insertedChartView;

	private LinearLayout main;

	private WerteChart werteChart;

	private String tsRangeStart, tsRangeEnd;

	/**
	 * showIndex counts windows back from today, starting at 1; daysPerChart is the window length
	 * in days and is never changed here.
	 */
	private int showIndex = 1, daysPerChart = 1;

	private TextView tvChartRangeInfo;

	private ImageView ivNext, ivPrev;

	public ShowChartWerteViewImpl(AbstractShowChartWertePresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		// Found before calculateDayRange is called below, because that method writes to this
		// label.
		this.tvChartRangeInfo = (TextView) this.presenterInstance.findViewById(R.id.tvChartRangeInfo);

		this.ivNext = (ImageView) this.presenterInstance.findViewById(R.id.ivNext);
		// Type 1 is "next", which only acts while showIndex is above 1; type 0 is "previous" and
		// has no limit.
		this.ivNext.setOnClickListener(new OnClickButton(1));

		this.ivPrev = (ImageView) this.presenterInstance.findViewById(R.id.ivPrev);
		this.ivPrev.setOnClickListener(new OnClickButton(0));

		// Startwerte setzen
		this.calculateDayRange();

		this.main = (LinearLayout) this.presenterInstance.findViewById(R.id.layout_report_chart);

		this.werteChart = new WerteChart();
		View view = this.werteChart.getRenderedView(this.presenterInstance.getApplicationContext(), this.tsRangeStart, this.tsRangeEnd);
		if (view != null) {
			this.insertedChartView = view;
			this.main.addView(this.insertedChartView);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.report_chart;
	}

	public class OnClickButton implements View.OnClickListener {

		/**
		 * 0 means previous; any other value takes the next branch.
		 */
		private int type;

		public OnClickButton(int type) {
			this.type = type;
		}

		public void onClick(View v) {

			// Going back raises showIndex and going forward lowers it, down to 1, the period
			// ending today.
			if (this.type == 0) {
				// Previous Zeitraum
				ShowChartWerteViewImpl.this.showIndex++;
				// dann muessen aber die TS neu ermittelt werden
				ShowChartWerteViewImpl.this.calculateDayRange();

				// die View rendern
				ShowChartWerteViewImpl.this.main.removeView(ShowChartWerteViewImpl.this.insertedChartView);
				// Renders with the clicked view's context, whereas onCreate uses the application
				// context.
				View view = ShowChartWerteViewImpl.this.werteChart.getRenderedView(v.getContext(), ShowChartWerteViewImpl.this.tsRangeStart, ShowChartWerteViewImpl.this.tsRangeEnd);

				// gerenderte View anzeigen
				if (view != null) {
					ShowChartWerteViewImpl.this.insertedChartView = view;
					ShowChartWerteViewImpl.this.main.addView(ShowChartWerteViewImpl.this.insertedChartView);
				}
			}
			else if (ShowChartWerteViewImpl.this.showIndex > 1) {
				// Next Zeitraum
				ShowChartWerteViewImpl.this.showIndex--;
				ShowChartWerteViewImpl.this.calculateDayRange();

				// The old chart is removed before rendering, so a null render leaves the container
				// empty until a later click.
				ShowChartWerteViewImpl.this.main.removeView(ShowChartWerteViewImpl.this.insertedChartView);
				View view = ShowChartWerteViewImpl.this.werteChart.getRenderedView(v.getContext(), ShowChartWerteViewImpl.this.tsRangeStart, ShowChartWerteViewImpl.this.tsRangeEnd);

				if (view != null) {
					ShowChartWerteViewImpl.this.insertedChartView = view;
					ShowChartWerteViewImpl.this.main.addView(ShowChartWerteViewImpl.this.insertedChartView);
				}
			}
		}

	}

	/**
	 * End = today − (showIndex−1)·daysPerChart days, start = end − (daysPerChart−1) days, so the
	 * windows abut without overlap. With daysPerChart 1 and showIndex 3, start and end are both
	 * two days ago. With daysPerChart 7 and showIndex 2, end is 7 days ago and start 13 days ago.
	 */
	private void calculateDayRange() {
		this.tsRangeEnd = TimeFunctions.getStringDay();
		this.tsRangeEnd = TimeFunctions.addDaysToTsString(this.tsRangeEnd, ((this.showIndex - 1) * this.daysPerChart) * -1);
		this.tsRangeStart = TimeFunctions.addDaysToTsString(this.tsRangeEnd, (this.daysPerChart - 1) * -1);

		// The label shows only the start date; the tag carries the current showIndex as an
		// Integer.
		this.tvChartRangeInfo.setText(TimeFunctions.renderDateOutput(this.tsRangeStart));
		this.tvChartRangeInfo.setTag(Integer.valueOf(this.showIndex));
	}
}

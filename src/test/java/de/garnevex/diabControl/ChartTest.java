/*
 * Robolectric tests for the value chart and the average chart screens. Each test stores records
 * through TestSupport and opens the screen. It then reads back the y values handed to the
 * on-screen chart, the range caption and the bar labels.
 */
package de.garnevex.diabControl;

import static de.garnevex.diabControl.TestSupport.TODAY;
import static de.garnevex.diabControl.TestSupport.YESTERDAY;
import static de.garnevex.diabControl.TestSupport.open;
import static de.garnevex.diabControl.TestSupport.record;
import static de.garnevex.diabControl.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import de.garnevex.diabControl.model.UserConfig;
import de.garnevex.diabControl.presenter.ShowChartDurchschnittPresenterImpl;
import de.garnevex.diabControl.presenter.ShowChartWertePresenterImpl;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.TimeFunctions;

import java.util.Arrays;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /** The y values that the chart view on screen was given. */
    private static String values(Activity chart) {
        LinearLayout area = (LinearLayout) chart.findViewById(R.id.layout_report_chart);
        // Takes the last child of the chart layout as the GraphicalView and reads only its first
        // series, so any other series goes unchecked.
        XYSeries series = ((GraphicalView) area.getChildAt(area.getChildCount() - 1)).getDataset().getSeriesAt(0);
        double[] y = new double[series.getItemCount()];
        for (int i = 0; i < y.length; i++) {
            y[i] = series.getY(i);
        }
        // Arrays.toString gives text such as "[120.0, 150.0]", which the tests compare as a
        // string.
        return Arrays.toString(y);
    }

    @Test
    public void valueChartShowsTodayThenThePreviousDay() {
        // Three records fall on today, but the one at 18:00 has 0 as its first value and adds no
        // point, leaving two values.
        record(TODAY + "070000", 120, 0, 0, 0, null, "");
        record(TODAY + "120000", 150, 0, 0, 0, null, "");
        record(TODAY + "180000", 0, 0, 4, 0, null, "");
        record(YESTERDAY + "090000", 100, 0, 0, 0, null, "");
        ShowChartWertePresenterImpl chart = open(ShowChartWertePresenterImpl.class);
        assertEquals(TimeFunctions.renderDateOutput(TODAY), text(chart, R.id.tvChartRangeInfo));
        assertEquals("[120.0, 150.0]", values(chart));

        // Pressing previous moves the chart to the day before, which holds only the 09:00 record.
        chart.findViewById(R.id.ivPrev).performClick();
        assertEquals(TimeFunctions.renderDateOutput(YESTERDAY), text(chart, R.id.tvChartRangeInfo));
        assertEquals("[100.0]", values(chart));
    }

    @Test
    public void valueChartUsesTheChosenUnit() {
        // Unit "2" is stored and refreshUserConfigs is called so the app's settings carry it
        // before the chart opens.
        AppCore.db.setUserConfig(UserConfig.PARAM_BZ_MASSEINHEIT, "2");
        TestSupport.app().refreshUserConfigs();
        record(TODAY + "070000", 180, 0, 0, 0, null, "");
        record(TODAY + "080000", 0, 5.6f, 0, 0, null, "");
        // The 180 in the first value field shows as 10.0, while the 5.6 in the second field stays
        // as entered.
        assertEquals("[10.0, 5.6]", values(open(ShowChartWertePresenterImpl.class)));
    }

    @Test
    public void averageChartHasOneLabelledBarPerPeriod() {
        // 07:00 today and 09:00 yesterday share the morning bar, (120 + 100) / 2 = 110, and 19:00
        // alone gives the evening bar 200.
        record(TODAY + "070000", 120, 0, 0, 0, null, "");
        record(YESTERDAY + "090000", 100, 0, 0, 0, null, "");
        record(TODAY + "190000", 200, 0, 0, 0, null, "");
        ShowChartDurchschnittPresenterImpl chart = open(ShowChartDurchschnittPresenterImpl.class);
        assertEquals("[110.0, 200.0]", values(chart));
        LinearLayout area = (LinearLayout) chart.findViewById(R.id.layout_report_chart);
        // The two bars stand at x 1 and 2, and the text labels are attached at exactly those
        // positions.
        assertEquals("{1.0=Mo, 2.0=Ab}", ((GraphicalView) area.getChildAt(0)).getRenderer().getTextLabels().toString());
    }
}

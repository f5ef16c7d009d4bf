/*
 * Builds a bar chart with one green bar for each entry from DayStateAverages, labelled with the
 * entry's key, and returns it as a view. The y-axis range and series title depend on the blood
 * glucose unit setting. The dayFrom and dayTo arguments are not used, so the chart shows whatever
 * averages DayStateAverages returns.
 */
package de.garnevex.diabControl.charts;

import android.content.Context;
import android.graphics.Color;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.DayStateAverages;
import de.garnevex.diabControl.util.Functions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Durchschnittswerte Chart anlegen.
 */
public class DurchschnittChart extends AbstractChart {

    @Override
    public GraphicalView getRenderedView(Context context, String dayFrom, String dayTo) {

        AppCore appCore = (AppCore) context.getApplicationContext();
        DayStateAverages dayStateAverages = new DayStateAverages(appCore, false);
        
        LinkedHashMap<String, Double> values = dayStateAverages.getAverages();

        String[] titles = new String[1];
        // The array is sized to the map, so each entry fills exactly one slot in the order the
        // LinkedHashMap iterates, and bars and labels stay aligned.
        double[] averageValues = new double[values.size()];

        List<double[]> x = new ArrayList<double[]>();
        int[] colors = new int[] { Color.GREEN };
        XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
        renderer.setShowGrid(true);
        renderer.setBarSpacing(2.00d);
        String massEinheitBz = Functions.getMassEinheitBz(context);

        // Unit "1" gives a 40–300 axis and the mg_dl title; any other value gives 0–25 and the
        // mmol_l title.
        if (massEinheitBz.equals("1")) {
            renderer.setYAxisMax(300);
            renderer.setYAxisMin(40);
            titles[0] = context.getResources().getString(R.string.mg_dl);
        } else {
            renderer.setYAxisMax(25);
            renderer.setYAxisMin(0);
            titles[0] = context.getResources().getString(R.string.mmol_l);
        }

        int ct = 0;
        for (Map.Entry<String, Double> value : values.entrySet()) {
            // Label positions start at 1, so the first entry is labelled at x 1 and the third at x
            // 3.
            renderer.addTextLabel((ct + 1), value.getKey());
            averageValues[ct] = value.getValue();
            ct++;
        }

        // A single series matches the single-element titles array.
        x.add(averageValues);

        return ChartFactory.getBarChartView(context, buildBarDataset(titles, x), renderer, BarChart.Type.DEFAULT);
    }

}

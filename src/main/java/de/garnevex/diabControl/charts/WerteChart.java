/*
 * Plots blood glucose readings whose timestamps fall between two days as a time chart. Rows come
 * from a database cursor, and each value is converted through Functions.getBzWert for the current
 * unit. Only positive values are kept, with their timestamps, in paired lists. Those lists become
 * the single series. The method returns null when no positive value exists or any exception
 * occurs, and the cursor is closed in every case.
 */
package de.garnevex.diabControl.charts;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.util.TimeFunctions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Werte Chart anlegen.
 */
public class WerteChart extends AbstractChart {

    @Override
    public View getRenderedView(Context context, String day, String endDay) {

        Resources resources = context.getResources();
        String[] titles = new String[1];
        titles[0] = resources.getString(R.string.bzWert);
        String massEinheitBz = Functions.getMassEinheitBz(context);

        List<Date[]> x = new ArrayList<Date[]>();
        List<double[]> values = new ArrayList<double[]>();

        // Appending six zeros and six nines to the day strings widens the string range to cover
        // every six-digit suffix, e.g. day D gives the range D000000 to D999999.
        String tsRangeStart = day + "000000";
        String tsRangeEnd = endDay + "999999";

        Cursor c = null;
        try {
            c = AppCore.db.getDatensaetzeCursorTsRange(tsRangeStart, tsRangeEnd);

            List<Double> yDataL = new ArrayList<Double>();
            List<Date> xDataL = new ArrayList<Date>();

            Double bzWert = 0D;

            while (c.moveToNext()) {

                // The reading is built from the integer bzwert and double bzwert2 columns
                // according to the unit setting.
                bzWert = Functions.getBzWert(c.getInt(c.getColumnIndex("bzwert")),
                        c.getDouble(c.getColumnIndex("bzwert2")), massEinheitBz);

                // Values of zero or less are skipped, so rows without a reading produce no point.
                // Times and values are added together, so both lists keep equal length.
                if (bzWert > 0) {
                    xDataL.add(TimeFunctions.getDateFromTimestampString(c.getString(c.getColumnIndex("ts"))));
                    yDataL.add(bzWert);
                }
            }
            // If no positive value was found, this block is skipped and the method returns null.
            if (xDataL.size() > 0 && yDataL.size() > 0) {

                double[] yData = new double[xDataL.size()];
                Date[] xData = new Date[xDataL.size()];

                for (int i = 0; i < xDataL.size(); i++) {
                    yData[i] = yDataL.get(i);
                    xData[i] = xDataL.get(i);
                }

                values.add(yData);
                x.add(xData);

                int[] colors = new int[] { Color.GREEN };
                PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
                XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);

                // The first and last collected timestamps set the x-axis bounds, so the cursor's
                // row order decides the visible time span.
                if (massEinheitBz.equals("1")) {
                    setChartSettings(renderer, resources.getString(R.string.dataChart), resources.getString(R.string.hour),
                            resources.getString(R.string.values), x.get(0)[0].getTime(), x.get(0)[xData.length - 1].getTime(),
                            40, 250, Color.GRAY, Color.LTGRAY);
                } else {
                    setChartSettings(renderer, resources.getString(R.string.dataChart), resources.getString(R.string.hour),
                            resources.getString(R.string.values), x.get(0)[0].getTime(), x.get(0)[xData.length - 1].getTime(),
                            0, 25, Color.GRAY, Color.LTGRAY);
                }
                renderer.setXLabels(5);
                renderer.setYLabels(10);
                renderer.setDisplayChartValues(true);
                renderer.setShowGrid(true);

                return ChartFactory.getTimeChartView(context, buildDateDataset(titles, x, values), renderer, "HH:mm");
            }
        } catch (Exception e) {
            // Any failure is only logged, and the method then returns null.
            e.printStackTrace();
        } finally {
            if (c!=null) {
                c.close();
            }
        }
        // Callers must handle null, which means there was nothing to plot or reading failed.
        return null;
    }
}

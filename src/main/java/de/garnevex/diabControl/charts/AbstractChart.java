/*
 * Builds the achartengine renderers and datasets that chart subclasses pass to the library, and
 * sets titles, axis ranges and colours on a renderer. Date datasets place each point at its date's
 * epoch milliseconds. Bar datasets place the values at x = 1, 2, 3 and so on, so that text labels
 * can be attached at those positions. Each builder pairs arrays by index, so the i-th colour,
 * style, title and value list all describe the same series.
 */
package de.garnevex.diabControl.charts;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Gemeinsame Bausteine der Charts: Renderer und Datasets.
 */
public abstract class AbstractChart implements IChart {

    /**
     * Renderer with one series renderer per colour, each with its point style.
     */
    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // The loop runs over the colours, so styles must hold at least colors.length entries or
        // styles[i] throws ArrayIndexOutOfBoundsException; any extra styles are ignored.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * Copies the titles, fixed axis bounds and colours onto an existing renderer and builds
     * nothing itself, so it is called on a renderer from buildRenderer or buildBarRenderer.
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
            double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * One series per title; x is the date in milliseconds.
     */
    protected XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // The titles drive the loop, so xValues and yValues each need at least titles.length
        // entries, and every y array must be at least as long as its x array, or get or yV[k]
        // throws.
        for (int i = 0; i < titles.length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            Date[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            for (int k = 0; k < xV.length; k++) {
                // Date.getTime gives milliseconds since the epoch, so the x bounds passed to
                // setChartSettings for such a dataset must be in milliseconds too.
                series.add(xV[k].getTime(), yV[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // Unlike buildRenderer it sets no point style, so each bar series renderer keeps the
        // library default.
        for (int color : colors) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * One series per title; the bars stand at x = 1..n, where the text labels go.
     */
    protected XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < titles.length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] v = values.get(i);
            for (int k = 0; k < v.length; k++) {
                // k + 1 starts at 1, so the values {110, 200} become the points (1, 110) and (2,
                // 200).
                series.add(k + 1, v[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }
}

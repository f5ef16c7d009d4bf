/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members that
 * diabControl calls. Written from those callers.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Titles, axis ranges, colours and labels of one chart, with a renderer per series. A range
 * left unset (NaN) is taken from the data.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> textLabels = new TreeMap<Double, String>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    /**
     * Only one range per axis is kept here, while AChartEngine also takes a scale index on each
     * axis-range setter and keeps a range for each scale.
     */
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    /**
     * Axes start grey and labels dark grey in this stub, while AChartEngine starts both at light
     * grey.
     */
    private int axesColor = Color.GRAY;
    private int labelsColor = Color.DKGRAY;
    private boolean showGrid;
    private boolean displayChartValues;
    private double barSpacing;
    private int xLabels = 5;
    private int yLabels = 5;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void addTextLabel(double x, String text) {
        textLabels.put(x, text);
    }

    public Map<Double, String> getTextLabels() {
        return textLabels;
    }

    public String getChartTitle() { return chartTitle; }
    public void setChartTitle(String chartTitle) { this.chartTitle = chartTitle; }
    public String getXTitle() { return xTitle; }
    public void setXTitle(String xTitle) { this.xTitle = xTitle; }
    public String getYTitle() { return yTitle; }
    public void setYTitle(String yTitle) { this.yTitle = yTitle; }
    public double getXAxisMin() { return xAxisMin; }
    public void setXAxisMin(double xAxisMin) { this.xAxisMin = xAxisMin; }
    public double getXAxisMax() { return xAxisMax; }
    public void setXAxisMax(double xAxisMax) { this.xAxisMax = xAxisMax; }
    public double getYAxisMin() { return yAxisMin; }
    public void setYAxisMin(double yAxisMin) { this.yAxisMin = yAxisMin; }
    public double getYAxisMax() { return yAxisMax; }
    public void setYAxisMax(double yAxisMax) { this.yAxisMax = yAxisMax; }
    public int getAxesColor() { return axesColor; }
    public void setAxesColor(int axesColor) { this.axesColor = axesColor; }
    public int getLabelsColor() { return labelsColor; }
    public void setLabelsColor(int labelsColor) { this.labelsColor = labelsColor; }
    public boolean isShowGrid() { return showGrid; }
    public void setShowGrid(boolean showGrid) { this.showGrid = showGrid; }
    public boolean isDisplayChartValues() { return displayChartValues; }
    public void setDisplayChartValues(boolean displayChartValues) { this.displayChartValues = displayChartValues; }
    public double getBarSpacing() { return barSpacing; }
    public void setBarSpacing(double barSpacing) { this.barSpacing = barSpacing; }
    public int getXLabels() { return xLabels; }
    public void setXLabels(int xLabels) { this.xLabels = xLabels; }
    public int getYLabels() { return yLabels; }
    public void setYLabels(int yLabels) { this.yLabels = yLabels; }
}

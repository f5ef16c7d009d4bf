/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members that
 * diabControl calls. Written from those callers.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * How one series is drawn: its colour and, for lines, its point marker.
 */
public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private PointStyle pointStyle;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }
}

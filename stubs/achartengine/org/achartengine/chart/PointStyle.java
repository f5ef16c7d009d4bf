/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members that
 * diabControl calls. Written from those callers.
 */
package org.achartengine.chart;

/**
 * Marker drawn at each point of a line series.
 */
public enum PointStyle {
    CIRCLE
}

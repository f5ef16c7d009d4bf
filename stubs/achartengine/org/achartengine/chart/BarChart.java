/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members that
 * diabControl calls. Written from those callers.
 */
package org.achartengine.chart;

/**
 * Bar chart kinds; GraphicalView draws every kind as plain bars.
 */
public class BarChart {
    public enum Type {
        DEFAULT
    }
}

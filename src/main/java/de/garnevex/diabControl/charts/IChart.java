package de.garnevex.diabControl.charts;

import android.content.Context;
import android.view.View;

/**
 * Interface for creating charts.
 */
public interface IChart {
    /**
     * Constant for the name of the chart.
     */
    public static final String NAME = "name";

    /**
     * Constant for the description of the chart.
     */
    public static final String DESC = "desc";

    /**
     * Gets the rendered view.
     * 
     * @param context The context of the application package.
     * @param startDay The Start Day.
     * @param endDay The End Day.
     * @return Returns the new View.
     */
    public abstract View getRenderedView(Context context, String startDay, String endDay);
}

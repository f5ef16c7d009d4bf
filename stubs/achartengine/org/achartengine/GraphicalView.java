/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members that
 * diabControl calls. Written from those callers.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws the series plainly, scaled to the renderer's ranges: points joined by lines when a time
 * format is given, bars otherwise.
 */
public class GraphicalView extends View {
    private static final float MARGIN = 60f;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final String timeFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String timeFormat) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.timeFormat = timeFormat;
        setMinimumHeight(400);
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /**
     * In this stub the view draws plain circles, lines or bars itself from the dataset and
     * renderer; in AChartEngine, GraphicalView hands drawing to the chart object it was built
     * with.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                xMin = Double.isNaN(xMin) ? series.getX(i) : Math.min(xMin, series.getX(i));
                xMax = Double.isNaN(xMax) ? series.getX(i) : Math.max(xMax, series.getX(i));
                // An unset y minimum becomes 0 in this stub, whereas AChartEngine takes the
                // smallest y value of the series when no minimum is set.
                yMin = Double.isNaN(yMin) ? 0 : yMin;
                yMax = Double.isNaN(yMax) ? series.getY(i) : Math.max(yMax, series.getY(i));
            }
        }
        if (timeFormat == null) {
            xMin -= 0.5 + renderer.getBarSpacing() / 4;
            xMax += 0.5 + renderer.getBarSpacing() / 4;
        }
        if (Double.isNaN(xMin) || xMax <= xMin) {
            xMax = xMin + 1;
        }
        float left = MARGIN, top = MARGIN, right = getWidth() - MARGIN / 2, bottom = getHeight() - MARGIN;
        float xScale = (float) ((right - left) / (xMax - xMin));
        float yScale = (float) ((bottom - top) / (yMax - yMin));

        paint.setTextSize(22f);
        paint.setColor(renderer.getLabelsColor());
        canvas.drawText(renderer.getChartTitle(), left, top / 2, paint);
        canvas.drawText(renderer.getYTitle(), left + 8, top - 6, paint);
        canvas.drawText(renderer.getXTitle(), right - 80, getHeight() - 4, paint);
        for (int i = 0; i <= renderer.getYLabels(); i++) {
            double y = yMin + (yMax - yMin) * i / renderer.getYLabels();
            float py = bottom - (float) (y - yMin) * yScale;
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(String.valueOf(Math.round(y)), 4, py, paint);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getAxesColor());
                canvas.drawLine(left, py, right, py, paint);
            }
        }
        paint.setColor(renderer.getLabelsColor());
        if (timeFormat != null) {
            SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.GERMAN);
            for (int i = 0; i <= renderer.getXLabels(); i++) {
                double x = xMin + (xMax - xMin) * i / renderer.getXLabels();
                canvas.drawText(format.format(new Date((long) x)), left + (float) (x - xMin) * xScale - 25, bottom + 28, paint);
            }
        }
        for (Map.Entry<Double, String> label : renderer.getTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), left + (float) (label.getKey() - xMin) * xScale - 12, bottom + 28, paint);
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            paint.setColor(renderer.getSeriesRendererAt(s).getColor());
            float lastX = 0, lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = left + (float) (series.getX(i) - xMin) * xScale;
                float py = bottom - (float) (series.getY(i) - yMin) * yScale;
                if (timeFormat == null) {
                    float half = xScale / (2f + (float) renderer.getBarSpacing());
                    canvas.drawRect(px - half, py, px + half, bottom, paint);
                } else {
                    canvas.drawCircle(px, py, 6f, paint);
                    if (i > 0) {
                        canvas.drawLine(lastX, lastY, px, py, paint);
                    }
                }
                if (renderer.isDisplayChartValues()) {
                    canvas.drawText(String.valueOf(series.getY(i)), px + 8, py - 8, paint);
                }
                lastX = px;
                lastY = py;
            }
        }
    }
}

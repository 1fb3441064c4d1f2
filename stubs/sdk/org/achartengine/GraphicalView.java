/*
 * Stand-in for AChartEngine's GraphicalView, written for this project's callers: a View that draws
 * the dataset as simple line series with android.graphics (axes, titles, labels, optional grid),
 * pans along x on a drag when the renderer allows it, and reports the point nearest the last touch.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final List<PanListener> panListeners = new ArrayList<PanListener>();
    private final Paint paint = new Paint();
    private final Rect plot = new Rect();
    private float touchX = -1;
    private float touchY = -1;
    private float lastMoveX;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    public void addPanListener(PanListener listener) {
        panListeners.add(listener);
    }

    /** The point of any series nearest the last touch, within the selectable buffer; else null. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (touchX < 0 || plot.isEmpty()) {
            return null;
        }
        SeriesSelection best = null;
        double bestDistance = renderer.getSelectableBuffer();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            double[] range = range(scaleOf(series));
            for (int p = 0; p < series.getItemCount(); p++) {
                float x = toScreenX(series.getX(p), range);
                float y = toScreenY(series.getY(p), range);
                double distance = Math.hypot(x - touchX, y - touchY);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new SeriesSelection(s, p, series.getX(p), series.getY(p));
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                lastMoveX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only x is panned and multi-touch zoom is ignored here, unlike AChartEngine,
                // whose touch handler also pans y and pinch-zooms when the renderer enables them;
                // the y values of the pan limits are likewise unused.
                if (renderer.isPanXEnabled() && plot.width() > 0) {
                    pan(event.getX() - lastMoveX);
                    lastMoveX = event.getX();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Shifts every scale's x range by a screen distance, kept inside the pan limits. */
    private void pan(float dx) {
        if (dx == 0) {
            return;
        }
        double[] limits = renderer.getPanLimits();
        for (int scale = 0; scale < renderer.getScalesCount(); scale++) {
            double[] range = range(scale);
            double shift = -dx * (range[1] - range[0]) / plot.width();
            if (limits != null && limits.length >= 2) {
                shift = Math.max(shift, limits[0] - range[0]);
                shift = Math.min(shift, limits[1] - range[1]);
            }
            renderer.setXAxisMin(range[0] + shift, scale);
            renderer.setXAxisMax(range[1] + shift, scale);
        }
        invalidate();
        for (PanListener listener : panListeners) {
            listener.panApplied();
        }
    }

    private int scaleOf(XYSeries series) {
        return Math.min(series.getScaleNumber(), renderer.getScalesCount() - 1);
    }

    /** xMin, xMax, yMin, yMax of a scale: the renderer's values, or the data's where unset. */
    private double[] range(int scale) {
        double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            if (scaleOf(series) != scale) {
                continue;
            }
            for (int p = 0; p < series.getItemCount(); p++) {
                data[0] = Math.min(data[0], series.getX(p));
                data[1] = Math.max(data[1], series.getX(p));
                data[2] = Math.min(data[2], series.getY(p));
                data[3] = Math.max(data[3], series.getY(p));
            }
        }
        double[] result = {
                pick(renderer.getXAxisMin(scale), renderer.getXAxisMin(0), data[0], 0),
                pick(renderer.getXAxisMax(scale), renderer.getXAxisMax(0), data[1], 1),
                pick(renderer.getYAxisMin(scale), Double.NaN, data[2], 0),
                pick(renderer.getYAxisMax(scale), Double.NaN, data[3], 1) };
        if (result[1] <= result[0]) {
            result[1] = result[0] + 1;
        }
        if (result[3] <= result[2]) {
            result[3] = result[2] + 1;
        }
        return result;
    }

    private static double pick(double value, double fallback, double data, double none) {
        if (!Double.isNaN(value)) {
            return value;
        }
        if (!Double.isNaN(fallback)) {
            return fallback;
        }
        return Math.abs(data) == Double.MAX_VALUE ? none : data;
    }

    private float toScreenX(double x, double[] range) {
        return (float) (plot.left + (x - range[0]) * plot.width() / (range[1] - range[0]));
    }

    private float toScreenY(double y, double[] range) {
        return (float) (plot.bottom - (y - range[2]) * plot.height() / (range[3] - range[2]));
    }

    /**
     * No legend is drawn here, unlike AChartEngine, which draws one under the chart when the
     * renderer's legend is shown.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int[] margins = renderer.getMargins();
        // top, left, bottom, right, as the library reads them
        int top = margins[0];
        int left = margins[1];
        int bottom = margins[2];
        int right = margins[3];
        float labelsSize = renderer.getLabelsTextSize();
        plot.set(left + (int) labelsSize * 2, top + (int) renderer.getChartTitleTextSize(),
                getWidth() - right, getHeight() - bottom - (int) labelsSize * 2);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getMarginsColor());
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }

        double[] range = range(0);
        paint.setTextSize(labelsSize);
        paint.setStrokeWidth(1);
        // grid and labels of the x axis
        paint.setTextAlign(Align.CENTER);
        Map<Double, String> textLabels = renderer.getXTextLabels();
        if (!textLabels.isEmpty()) {
            for (Map.Entry<Double, String> label : textLabels.entrySet()) {
                drawXLabel(canvas, label.getKey(), label.getValue(), range);
            }
        } else if (renderer.getXLabels() > 0) {
            for (int i = 0; i <= renderer.getXLabels(); i++) {
                double x = range[0] + (range[1] - range[0]) * i / renderer.getXLabels();
                drawXLabel(canvas, x, format(x), range);
            }
        }
        // grid and labels of each y scale, on the left for scale 0 and on the right for the others
        for (int scale = 0; scale < renderer.getScalesCount(); scale++) {
            double[] scaleRange = range(scale);
            boolean onRight = renderer.getYAxisAlign(scale) == Align.RIGHT;
            paint.setTextAlign(onRight ? Align.LEFT : Align.RIGHT);
            for (int i = 0; renderer.getYLabels() > 0 && i <= renderer.getYLabels(); i++) {
                double y = scaleRange[2] + (scaleRange[3] - scaleRange[2]) * i / renderer.getYLabels();
                float screenY = toScreenY(y, scaleRange);
                if (renderer.isShowGrid() && scale == 0) {
                    paint.setColor(0x40000000 | (renderer.getAxesColor() & 0xFFFFFF));
                    canvas.drawLine(plot.left, screenY, plot.right, screenY, paint);
                }
                paint.setColor(renderer.getYLabelsColor(scale));
                float x = onRight ? plot.right + 4 + renderer.getYLabelsPadding() : plot.left - 4 - renderer.getYLabelsPadding();
                canvas.drawText(format(y), x, screenY + labelsSize / 3, paint);
            }
        }
        // axes
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        // titles
        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(renderer.getChartTitleTextSize());
        canvas.drawText(renderer.getChartTitle(), plot.centerX(), top + renderer.getChartTitleTextSize() / 2, paint);
        paint.setTextSize(renderer.getAxisTitleTextSize());
        canvas.drawText(renderer.getXTitle(), plot.centerX(), getHeight() - bottom / 2f, paint);
        canvas.save();
        canvas.rotate(-90, left / 2f, plot.centerY());
        canvas.drawText(renderer.getYTitle(0), left / 2f, plot.centerY(), paint);
        canvas.restore();
        // series
        canvas.save();
        canvas.clipRect(plot.left - renderer.getPointSize(), plot.top - renderer.getPointSize(),
                plot.right + renderer.getPointSize(), plot.bottom + renderer.getPointSize());
        paint.setStrokeWidth(2);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            double[] seriesRange = range(scaleOf(series));
            float lastX = 0;
            float lastY = 0;
            for (int p = 0; p < series.getItemCount(); p++) {
                float x = toScreenX(series.getX(p), seriesRange);
                float y = toScreenY(series.getY(p), seriesRange);
                if (p > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                // Every style but POINT is drawn as a circle here, unlike AChartEngine, which
                // draws each PointStyle's own shape (square, triangle, diamond, cross).
                if (seriesRenderer.getPointStyle() != PointStyle.POINT) {
                    paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, renderer.getPointSize(), paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                lastX = x;
                lastY = y;
            }
        }
        canvas.restore();
    }

    private void drawXLabel(Canvas canvas, double x, String text, double[] range) {
        if (x < range[0] || x > range[1]) {
            return;
        }
        float screenX = toScreenX(x, range);
        if (renderer.isShowGrid()) {
            paint.setColor(0x40000000 | (renderer.getAxesColor() & 0xFFFFFF));
            canvas.drawLine(screenX, plot.top, screenX, plot.bottom, paint);
        }
        paint.setColor(renderer.getXLabelsColor());
        canvas.drawText(text, screenX, plot.bottom + renderer.getLabelsTextSize() * 1.5f, paint);
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}

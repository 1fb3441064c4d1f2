/*
 * Builds achartengine line charts of a child's growth records. buildHistoryChart splits a
 * RecordHistory's bound, actual and optional standard point lists into parallel x and y arrays. It
 * picks axis titles, ranges and the current series' colour from the record type, then passes the
 * arrays to buildDataset and the colours and point styles to createRenderer. buildRangeChart does
 * the same for caller arrays with a fixed min, max and current series. Dataset series and series
 * renderers are matched by index, so their counts and order must agree.
 */
package com.calrevex.child.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;

import com.calrevex.child.bean.RecordHistory;
import com.calrevex.child.bean.XY;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import yuerhelper.com.R;

public class ChartBuilder {
    /**
     * Returns null when the record is null. Otherwise the series are, in order, upper bound, lower
     * bound, actual values and, if present, the standard. recordType 0 plots height against age, 1
     * weight against age, and any other value weight against height.
     */
    public GraphicalView buildHistoryChart(Context context, RecordHistory record, int recordType) {
        GraphicalView view = null;
        if (record == null) {
            return view;
        }
        String title = "";
        String[] titles = new String[] { context.getString(R.string.max), context.getString(R.string.min),
                context.getString(R.string.current) };
        List<double[]> x = new ArrayList<double[]>();
        List<double[]> values = new ArrayList<double[]>();
        // a list that the record lacks is an empty series, so that each title keeps its own
        List<XY> rcs = record.Upper;
        if (rcs != null) {
            // Each XY point is split into two arrays of the same length, the shape fillDataset
            // expects; e.g. points (1,75) and (2,86) give x {1,2} and y {75,86}.
            double[] yValues = new double[rcs.size()];
            double[] xValues = new double[rcs.size()];
            for (int i = 0; i < rcs.size(); i++) {
                XY ageValue = rcs.get(i);
                xValues[i] = ageValue.x;
                yValues[i] = ageValue.y;
            }
            x.add(xValues);
            values.add(yValues);
        } else {
            x.add(new double[0]);
            values.add(new double[0]);
        }

        rcs = record.Lowwer;
        if (rcs != null) {
            double[] xValues = new double[rcs.size()];
            double[] yValues = new double[rcs.size()];
            for (int i = 0; i < rcs.size(); i++) {
                XY ageValue = rcs.get(i);
                xValues[i] = ageValue.x;
                yValues[i] = ageValue.y;
            }
            x.add(xValues);
            values.add(yValues);
        } else {
            x.add(new double[0]);
            values.add(new double[0]);
        }
        rcs = record.ActualValue;
        if (rcs != null) {
            double[] xValues = new double[rcs.size()];
            double[] yValues = new double[rcs.size()];
            for (int i = 0; i < rcs.size(); i++) {
                XY ageValue = rcs.get(i);
                xValues[i] = ageValue.x;
                yValues[i] = ageValue.y;
            }
            x.add(xValues);
            values.add(yValues);
        } else {
            x.add(new double[0]);
            values.add(new double[0]);
        }
        // the standard is drawn beside the bounds, after the child's values (series 2)
        rcs = record.Standard;
        if (rcs != null) {
            double[] xValues = new double[rcs.size()];
            double[] yValues = new double[rcs.size()];
            for (int i = 0; i < rcs.size(); i++) {
                xValues[i] = rcs.get(i).x;
                yValues[i] = rcs.get(i).y;
            }
            x.add(xValues);
            values.add(yValues);
            // The fourth title is added only here, so titles.length is 3 or 4 and decides how many
            // series fillDataset builds.
            titles = new String[] { titles[0], titles[1], titles[2], context.getString(R.string.standard) };
        }
        // Entry 2, the current series, starts at 0 and is set by whichever recordType branch runs
        // below; the three branches cover every value.
        int[] colors = new int[] { 0xFFFF7878, 0xFF63C764, 0, 0xFF9E9E9E };
        PointStyle[] styles = new PointStyle[] { PointStyle.POINT, PointStyle.POINT, PointStyle.CIRCLE, PointStyle.POINT };
        String chartTitle = title;
        String xTitle;
        String yTitle;
        double xMin;
        double xMax;
        double yMin;
        double yMax;
        if (recordType == 0) {
            colors[2] = 0xFF6FADE4;
            yTitle = context.getString(R.string.height_label);
            xTitle = context.getString(R.string.age_label2);

            xMin = 1;
            xMax = 7;
            yMin = 70;
            yMax = 140;
        } else if (recordType == 1) {
            colors[2] = 0xFF9F59FF;
            yTitle = context.getString(R.string.weight_label);
            xTitle = context.getString(R.string.age_label2);

            xMin = 1;
            xMax = 7;
            yMin = 7;
            yMax = 40;
        } else {
            colors[2] = 0xFFFFB84C;
            xTitle = context.getString(R.string.height_label);
            yTitle = context.getString(R.string.weight_label);

            xMin = 70;
            xMax = 140;
            yMin = 7;
            yMax = 40;
        }
        // one renderer a series: the standard's colour only when the record has a standard
        XYMultipleSeriesRenderer renderer = createRenderer(Arrays.copyOf(colors, titles.length), styles);
        // Every series renderer fills its point markers, including the circles of the actual
        // values.
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }
        applyChartSettings(renderer, chartTitle, xTitle, yTitle, xMin, xMax, yMin, yMax, Color.BLACK, Color.BLACK);
        // Pan limits equal the axis ranges, so the user cannot drag the view past them.
        renderer.setPanLimits(new double[] { xMin, xMax, yMin, yMax });
        renderer.setXLabels(8);
        renderer.setYLabels(8);
        renderer.setShowGrid(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setXLabelsAlign(Align.RIGHT);
        renderer.setYLabelsAlign(Align.RIGHT);
        renderer.setZoomButtonsVisible(false);
        XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
        view = ChartFactory.getLineChartView(context, dataset, renderer);
        return view;

    }

    /** The BMI screens' tabs (0 weight against height, 1 height, 2 weight) as buildHistoryChart's types. */
    private static final int[] TAB_CHART_TYPES = { 2, 0, 1 };

    public GraphicalView buildChart(Context context, RecordHistory record, int tab) {
        // A tab outside 0 to 2 makes this lookup throw ArrayIndexOutOfBoundsException.
        return buildHistoryChart(context, record, TAB_CHART_TYPES[tab]);
    }

    /**
     * Does nothing beyond buildChart.
     */
    public GraphicalView createChart(Context context, RecordHistory record, int tab) {
        return buildChart(context, record, tab);
    }

    /**
     * rcs gives the x values of both bounds, minValue and maxValue their y values, and xValue with
     * value the current points, so each pair must have equal length. titles needs at least three
     * entries: chart title, x title and y title text. isHeight picks the first x window and its
     * upper limit; minXValues and maxXValues only set the pan limits.
     */
    public GraphicalView buildRangeChart(Context context, boolean isHeight, double[] rcs, double[] minValue,
            double[] maxValue, double yMin, double yMax, int minXValues, int maxXValues, String[] titles, double[] value,
            double[] xValue, int currentPos) {
        String chartTitle = "";
        String xTitle = "";
        String yTitle = "";

        // Unlike buildHistoryChart, min comes before max here, and the colours below follow that
        // order: green for min and red for max, as in the history chart.
        String[] chart_titles = new String[] { context.getString(R.string.min), context.getString(R.string.max),
                context.getString(R.string.current) };
        List<double[]> x = new ArrayList<double[]>();

        // Adds rcs twice, once for each bound, since both bounds share their x values.
        for (int i = 0; i < chart_titles.length - 1; i++) {

            x.add(rcs);
        }
        x.add(xValue);
        List<double[]> values = new ArrayList<double[]>();

        values.add(minValue);
        values.add(maxValue);
        values.add(value);
        int[] colors = new int[] { 0xFF63C764, 0xFFFF7878, 0xFF6FADE4 };
        PointStyle[] styles = new PointStyle[] { PointStyle.POINT, PointStyle.POINT, PointStyle.CIRCLE };
        XYMultipleSeriesRenderer renderer = createRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }
        if (isHeight) {
            chartTitle = titles[0];
            xTitle = titles[1];
            // The y title is the unit label directly followed by titles[2], with no space added.
            yTitle = context.getString(R.string.unit) + titles[2]; 
            // Height charts show x 36 to 47 at first and may shift up to 72; others show 0 to 11
            // and may shift up to 36.
            applyRangeSettings(renderer, chartTitle, xTitle, yTitle, 36, 47, yMin, yMax, Color.BLACK, Color.BLACK,
                    currentPos, 72);
        } else {
            chartTitle = titles[0];
            xTitle = titles[1];
            yTitle = context.getString(R.string.unit) + titles[2]; 
            applyRangeSettings(renderer, chartTitle, xTitle, yTitle, 0, 11, yMin, yMax, Color.BLACK, Color.BLACK,
                    currentPos, 36);

        }
        // Panning is bounded by the caller's x limits, not by the window chosen above.
        renderer.setPanLimits(new double[] { minXValues, maxXValues, yMin, yMax });
        renderer.setXLabels(8);
        renderer.setYLabels(8);
        renderer.setShowGrid(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setXLabelsAlign(Align.RIGHT);
        renderer.setYLabelsAlign(Align.RIGHT);
        renderer.setZoomButtonsVisible(false);
        XYMultipleSeriesDataset dataset = buildDataset(chart_titles, x, values);
        GraphicalView view = ChartFactory.getLineChartView(context, dataset, renderer);
        return view;
    }

    /**
     * Every series goes on scale 0, so they share one y axis.
     */
    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        fillDataset(dataset, titles, xValues, yValues, 0);
        return dataset;
    }

    protected XYMultipleSeriesRenderer createRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        applySeriesStyle(renderer, colors, styles);
        return renderer;
    }

    /**
     * Adds one XYSeries per title on the given scale. xValues and yValues need at least as many
     * arrays as there are titles, and each y array must be at least as long as its x array, or an
     * index exception is thrown. An empty array still gives a titled, empty series.
     */
    public void fillDataset(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,
            List<double[]> yValues, int scaleNumber) {
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            XYSeries series = new XYSeries(titles[i], scaleNumber);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
    }

    /**
     * Sets titles, fixed axis ranges and colours; both callers here pass black for axes and
     * labels.
     */
    protected void applyChartSettings(XYMultipleSeriesRenderer renderer, String chartTitle, String xTitle,
            String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(chartTitle);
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
     * Like applyChartSettings, but may move the x window to follow currentPos, never beyond max.
     */
    protected void applyRangeSettings(XYMultipleSeriesRenderer renderer, String chartTitle, String xTitle,
            String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor,
            int currentPos, int max) {
        // shift the visible x range around the current position when it lies beyond the default range
        if (currentPos > xMin && currentPos > xMax) {
            // The window becomes 5 each side of currentPos, capped at max; e.g. a height chart
            // with currentPos 50 shows 45 to 55, and with 70 shows 65 to 72. xMin only ever moves
            // up.
            if (!((currentPos - 5) < xMin)) {
                xMin = currentPos - 5;
            }
            if ((currentPos + 5) > max) {
                xMax = max;
            } else {
                xMax = currentPos + 5;
            }
        }
        renderer.setChartTitle(chartTitle);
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
     * Sets shared text sizes, point size and margins, then adds one XYSeriesRenderer per colour;
     * styles must be at least as long as colors.
     */
    protected void applySeriesStyle(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        renderer.setAxisTitleTextSize(20);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(16);
        renderer.setLegendTextSize(20);
        renderer.setPointSize(5f);
        // top, left, bottom, right
        int[] margins = new int[] { 20, 50, 40, 20 };
        renderer.setMargins(margins);
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(colors[i]);
            seriesRenderer.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(seriesRenderer);
        }
    }
}

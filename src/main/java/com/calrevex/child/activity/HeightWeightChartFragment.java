/*
 * Fetches a child's height and weight records from the server and draws them as a two-axis line
 * chart, with height on the left scale and weight on the right. onCreateView builds the layout and
 * the two series, and onResume either starts the request or redraws from a list it already holds.
 * parseResponse reads the response text, stores the axis bounds, the standard link and the record
 * list, then runs configureChart before drawChart. configureChart reads the bounds fields, so they
 * must be filled first, and drawChart needs a non-null resultList.
 */
package com.calrevex.child.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.calrevex.child.bean.AppVersion;
import com.calrevex.child.bean.FocusBodyParam;
import com.calrevex.child.bean.FocusParam;
import com.calrevex.child.bean.HW;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DeviceManager;
import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

import yuerhelper.com.R;

public class HeightWeightChartFragment extends Fragment {

    /**
     * Handed to the chart view when it is created, and then cleared and refilled in place by
     * drawChart.
     */
    private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    /**
     * Built with two scales: scale 0 is the left height axis and scale 1 is the right weight axis.
     */
    private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(2);
    private GraphicalView chartView;
    private ViewGroup trendContainer;
    private FrameLayout popContainer;
    private FrameLayout chartContainer;
    private XYSeries heightSeries, weightSeries;
    /**
     * Stays null until a response is parsed; onResume uses a non-empty list to skip the request
     * and redraw.
     */
    List<HW> resultList;
    private FocusParam focusParam;
    private BaseCallback loader;
    /**
     * Axis bounds taken from the response; they stay 0 until parseResponse sets them.
     */
    private double heightMax, heightMin, weightMax, weightMin ;
    String standardUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_hw_chart, parent, false);
        chartContainer = (FrameLayout) root.findViewById(R.id.a_examination_manage_vg_chart_content);
        popContainer = (FrameLayout) root.findViewById(R.id.a_examination_manage_vg_chart_pop);
        trendContainer = (ViewGroup) root.findViewById(R.id.a_examination_manage_lay_trend_content);

        heightSeries = new XYSeries(getString(R.string.height));
        // Scale 1 ties the weight series to the right-hand axis set up in configureChart.
        weightSeries = new XYSeries(getString(R.string.weight),1);
        root.findViewById(R.id.a_examination_manage_lay_go_standard).setOnClickListener(new StandardLinkClickListener(this));
        return root;
    }

    final void parseResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject root = new JSONObject(result);
                String body = root.getString("body");
                // A JSON null body comes back from getString as the text "null", so it is rejected
                // here along with an empty body.
                if (!TextUtils.isEmpty(body) && !"null".equals(body)) {
                    JSONObject entity = root.getJSONObject("body");
                    if (entity != null) {
                        weightMax = entity.getDouble("w_max");
                        weightMin = entity.getDouble("w_min");
                        heightMax = entity.getDouble("h_max");
                        heightMin = entity.getDouble("h_min");
                        LogUtil.info("w_max=" + weightMax + "  w_min=" + weightMin + " h_max=" + heightMax + "  h_min=" + heightMin);
                        standardUrl = entity.getString("url");

                        String list = entity.getString("list");
                        // If the list text is empty, the trend area keeps whatever visibility it
                        // already had.
                        if (!TextUtils.isEmpty(list)) {
                            resultList = new Gson().fromJson(list, new HWListTypeToken(this).getType());
                            if (resultList != null && !resultList.isEmpty()) {
                                trendContainer.setVisibility(View.VISIBLE);
                                configureChart();
                                drawChart();
                            } else {
                                trendContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A missing key or a body that is not an object ends parsing here, so some fields
                // may already be set while others are not.
                LogUtil.logException(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resultList == null || resultList.isEmpty()) {
            requestPhyCheck();
        } else if (chartContainer.getChildCount() == 0) {
            trendContainer.setVisibility(View.VISIBLE);
            configureChart();
            drawChart();
        }
    }

    private void requestPhyCheck() {
        // The loader and the device/version part of the request are created once and reused; the
        // body is rebuilt on every call so that it carries the current session ids.
        if (loader == null) {
            loader = new PhyCheckLoader(this, getActivity(), false);
        }
        if (focusParam == null) {
            focusParam = new FocusParam();
            focusParam.deviceInfo = DeviceManager.getInstance().getFirstDevice();
            focusParam.appVersion = AppVersion.getInstance(getActivity());
        }
        FocusBodyParam body = new FocusBodyParam();
        // Empty session ids are sent as "0".
        body.childid = TextUtils.isEmpty(UserSession.childId) ? "0" : UserSession.childId;
        body.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
        focusParam.body = body;
        RequestParams params = new RequestParams();
        // The whole request goes out as JSON text under the single key "jsonStr".
        params.put("jsonStr", new Gson().toJson(focusParam));
        params.logParams();
        new NetworkTask(getActivity(), false)
                .postRequest("https://api.childcare.example/app-api/phyCheck/client/getPhyCheckHW.do"
                        , params, loader);
    }

    public void configureChart() {
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setAxesColor(Color.parseColor("#2a2a2a"));
        renderer.setXLabelsColor(Color.BLACK);

        //***Y轴
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setYTitle(HaiziguoApp.getInstance().getString(R.string.height_label));
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        renderer.setLabelsColor(Color.BLACK);

        renderer.setChartTitleTextSize(20);
        renderer.setAxisTitleTextSize(30);
        // Overrides the title size set two lines above, so 28 is the size that takes effect.
        renderer.setChartTitleTextSize(28);
        renderer.setLabelsTextSize(20);
        renderer.setLegendTextSize(32);
        // achartengine reads these margins in the order top, left, bottom, right.
        renderer.setMargins(new int[]{20, 50, 50, 50});

        renderer.setPointSize(10);

        renderer.setPanEnabled(false, false);
        renderer.setAntialiasing(true);
        renderer.setFitLegend(true);
        renderer.setSelectableBuffer(20);
        renderer.setZoomEnabled(false, false);

        // Points sit at x = 1..n, so the axis runs from 0 to n+1 to leave a gap at each end; for
        // example, 3 records give an axis from 0 to 4.
        int size = resultList == null ? 1 : (resultList.size() + 1);

        renderer.setXAxisMax(size);
        renderer.setXAxisMin(0);
        // Turns off the numeric x labels, so only the text labels added in drawChart appear.
        renderer.setXLabels(0);
        renderer.setYLabels(6);
        // Left-axis range comes from the server's h_min and h_max rather than from the plotted
        // data.
        renderer.setYAxisMax(heightMax);
        renderer.setYAxisMin(heightMin);
        ///**右侧y轴
        renderer.setYLabelsColor(1, Color.BLACK);
        renderer.setYTitle(HaiziguoApp.getInstance().getString(R.string.weight_label), 1);
        renderer.setYAxisMin(weightMin, 1);
        renderer.setYAxisMax(weightMax, 1);
        renderer.setXAxisMax(size, 1);
        renderer.setXAxisMin(0, 1);
        renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
        renderer.setYLabelsPadding(-5);
        renderer.setYLabelsAlign(Paint.Align.RIGHT, 1);


    }

    public void drawChart() {
        // The view is created over the shared dataset before that dataset is refilled; the repaint
        // at the end draws the new points.
        chartView = ChartFactory.getLineChartView(HaiziguoApp.getInstance(), dataset, renderer);
        chartContainer.addView(chartView);
        chartView.addPanListener(new ChartPanListener(this));
        dataset.clear();
        renderer.removeAllRenderers();
        heightSeries.clear();
        weightSeries.clear();
        // Counting from 1 matches the x range set in configureChart; each point gets its record's
        // classname as the label under it.
        for (int i = 1; i <= resultList.size(); i++) {
            HW h = resultList.get(i - 1);
            heightSeries.add(i, h.height);
            weightSeries.add(i, h.weight);
            renderer.addXTextLabel(i, h.classname);
        }
        dataset.addSeries(heightSeries);
        dataset.addSeries(weightSeries);
        XYSeriesRenderer rendererHeight = new XYSeriesRenderer();
        // Series renderers pair with series in the order they were added, so this first one styles
        // heightSeries and the next one styles weightSeries.
        renderer.addSeriesRenderer(rendererHeight);
        rendererHeight.setPointStyle(PointStyle.CIRCLE);
        rendererHeight.setFillPoints(true);
        rendererHeight.setColor(Color.parseColor("#6dafe9"));
        XYSeriesRenderer rendererWeight = new XYSeriesRenderer();
        renderer.addSeriesRenderer(rendererWeight);
        rendererWeight.setPointStyle(PointStyle.CIRCLE);
        rendererWeight.setFillPoints(true);
        rendererWeight.setColor(Color.parseColor("#cc6ce9"));
        chartView.repaint();
    }
}

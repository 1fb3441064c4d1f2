/*
 * Shows three growth charts for a child, chosen by tab: weight against height (tab 0), height
 * against age (tab 1) and weight against age (tab 2). The data comes from intent extras when both
 * the history list and the record list are present. Otherwise it is fetched from
 * "bmi/client/getChildBMIFirstPage.do" and parsed into an HWRecord. buildHistories turns the
 * records and the reference metrics into one RecordHistory per tab, in tab order.
 * showSelectedChart highlights the chosen tab and shows a cached chart or builds one through
 * ChartBuilder. Lifting a finger on the chart's series at index 2 shows a popup with the values at
 * that point.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.HWRecord;
import com.calrevex.child.bean.MetricXY;
import com.calrevex.child.bean.ObesityRecord;
import com.calrevex.child.bean.RecordHistory;
import com.calrevex.child.bean.XY;
import com.calrevex.child.image.ChartBuilder;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.TipPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;

import yuerhelper.com.R;

public class ObesityDetectionHistoryActivity extends BaseActivity {
    private ViewGroup contentContainer;
    private ViewGroup recordContainer;
    private ViewGroup popupContainer;
    /**
     * One chart per tab index, built on first view and reused on later tab switches. Because of
     * the cache, new data does not redraw a chart that has already been built.
     */
    private GraphicalView[] charts = new GraphicalView[3];
    private TextView[] tabTitles = new TextView[3];
    private View[] tabLines = new View[3];
    private List<RecordHistory> histories;
    private List<ObesityRecord> records;

    private List<MetricXY> metrics;

    /**
     * Reused between requests and cleared each time, so only the child id is sent.
     */
    private Map params;

    private JsonCallback requestCallback;

    private String studentId;

    // 0: figure (weight by height), 1: height, 2: weight
    private int selectedTab = 1;

    private HWRecord hwRecord;

    private ChartBuilder chartFactory;
    /**
     * Rounds to one decimal for popup text. Example: 123.46 becomes "123.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * The base setup is done through createBase instead of super.onCreate, so the lint warning
     * about a missing super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createBase(savedInstanceState);
        setContentView(R.layout.a_grow_record_history);

        // A missing extra selects tab 0, which replaces the field's initial value of 1.
        selectedTab = getIntent().getIntExtra("selectPos", 0);
        histories = getIntent().getParcelableArrayListExtra("data");
        records = getIntent().getParcelableArrayListExtra("list");
        studentId = getIntent().getStringExtra("studentId");

        if (TextUtils.isEmpty(studentId)) {
            studentId = AppConfig.studentId;
        }

        chartFactory = new ChartBuilder();

        contentContainer = (ViewGroup) findViewById(R.id.a_grow_record_history_vg_content);
        recordContainer = (ViewGroup) findViewById(R.id.a_record_history_content);
        popupContainer = (ViewGroup) findViewById(R.id.a_grow_record_history_vg_chart_pop);

        tabTitles[0] = (TextView) findViewById(R.id.a_grow_record_tv_figure_history);
        tabTitles[1] = (TextView) findViewById(R.id.a_grow_record_tv_height_history);
        tabTitles[2] = (TextView) findViewById(R.id.a_grow_record_tv_weight_history);
        tabLines[0] = findViewById(R.id.a_grow_record_line_figure_history);
        tabLines[1] = findViewById(R.id.a_grow_record_line_height_history);
        tabLines[2] = findViewById(R.id.a_grow_record_line_weight_history);


        findViewById(R.id.a_grow_record_history_landscape).setOnClickListener(this);
        findViewById(R.id.a_grow_record_lay_figure_history).setOnClickListener(this);
        findViewById(R.id.a_grow_record_lay_height_history).setOnClickListener(this);
        findViewById(R.id.a_grow_record_lay_weight_history).setOnClickListener(this);

        // Both lists must be passed in to skip the network request. If either is missing,
        // everything is fetched and rebuilt.
        if (histories != null && records != null) {
            showSelectedChart();
        } else {
            requestFirstPage(true);
        }
    }

    /**
     * Fetches the first-page data for the child. A missing result, code 10001 or empty data hides
     * the content and shows a connection-failure toast.
     */
    private void requestFirstPage(boolean showProgress) {
        if (requestCallback == null) {
            requestCallback = new JsonCallback(this, showProgress, false) {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    super.onSuccess(body, call, response);
                    ApiResult result = ResponseParser.parse(body);
                    if (result == null || result.code == 10001 || result.data == null) {
                        contentContainer.setVisibility(View.GONE);
                        ToastUtil.show(ObesityDetectionHistoryActivity.this, R.string.err_connect_fail);
                    } else {
                        try {
                            // buildHistories runs inside this call, so a non-numeric height or
                            // weight surfaces here as a NumberFormatException. It is handled like
                            // a failed request.
                            handleResponse(result.data.toString());
                        } catch (NumberFormatException e) {
                            LogUtil.log(e);
                            contentContainer.setVisibility(View.GONE);
                            ToastUtil.show(ObesityDetectionHistoryActivity.this, R.string.err_connect_fail);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("childId", studentId);
        logParams(new Gson().toJson(params));
        new HttpRequest().post(this, "bmi/client/getChildBMIFirstPage.do", params, requestCallback);
    }

    /**
     * Parses the data JSON. Its "lihw" list becomes records and its "lime" list becomes metrics,
     * and then the chart series are rebuilt.
     */
    private void handleResponse(String data) {
        hwRecord = new Gson().fromJson(data, HWRecord.class);
        if (hwRecord != null) {
            contentContainer.setVisibility(View.VISIBLE);
            records = hwRecord.lihw;
            metrics = hwRecord.lime;
            buildHistories();
        } else {
            contentContainer.setVisibility(View.GONE);
            ToastUtil.show(this, R.string.no_data);
        }
    }

    /**
     * Builds three point series from records. Age on the x axis is months divided by 12, so month
     * 30 gives x = 2.5. The figure series plots height as x and weight as y. Each series is paired
     * with the upper, lower and standard reference values from metrics.
     */
    private void buildHistories() {
        if (histories == null) {
            histories = new ArrayList<>();
        }
        histories.clear();
        RecordHistory hHistory = new RecordHistory();
        RecordHistory wHistory = new RecordHistory();
        RecordHistory fHistory = new RecordHistory();

        List<XY> hList = new ArrayList<>();
        List<XY> wList = new ArrayList<>();
        List<XY> fList = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            ObesityRecord r = records.get(i);
            XY hXy = new XY();
            hXy.x = r.month / 12.0;
            // Double.valueOf throws NumberFormatException on an empty or non-numeric height or
            // weight, which the callback in requestFirstPage catches.
            hXy.y = Double.valueOf(r.height);
            hList.add(hXy);

            XY wXy = new XY();
            wXy.x = r.month / 12.0;
            wXy.y = Double.valueOf(r.weight);
            wList.add(wXy);

            XY fXy = new XY();
            fXy.x = Double.valueOf(r.height);
            fXy.y = Double.valueOf(r.weight);
            fList.add(fXy);
        }

        // Keys are matched exactly and any unknown key is ignored. If a key repeats, its last
        // value wins.
        if (metrics != null && !metrics.isEmpty()) {
            for (int i = 0; i < metrics.size(); i++) {
                MetricXY xy = metrics.get(i);
                if ("HeightMax".equals(xy.key)) {
                    hHistory.Upper = xy.value;
                } else if ("HeightMin".equals(xy.key)) {
                    hHistory.Lowwer = xy.value;
                } else if ("WeightMax".equals(xy.key)) {
                    wHistory.Upper = xy.value;
                } else if ("WeightMin".equals(xy.key)) {
                    wHistory.Lowwer = xy.value;
                } else if ("FatMax".equals(xy.key)) {
                    fHistory.Upper = xy.value;
                } else if ("FatMin".equals(xy.key)) {
                    fHistory.Lowwer = xy.value;
                } else if ("HeightStand".equals(xy.key)) {
                    hHistory.Standard = xy.value;
                } else if ("WeightStand".equals(xy.key)) {
                    wHistory.Standard = xy.value;
                } else if ("FatStand".equals(xy.key)) {
                    fHistory.Standard = xy.value;
                }
            }
        }

        hHistory.ActualValue = hList;
        wHistory.ActualValue = wList;
        fHistory.ActualValue = fList;

        // This order (figure, height, weight) has to match tab indices 0, 1 and 2, because
        // showSelectedChart and createChart look histories up by selectedTab.
        histories.add(fHistory);
        histories.add(hHistory);
        histories.add(wHistory);
        showSelectedChart();
    }

    /**
     * Clears both containers, then colours each tab title and shows only the selected tab's
     * underline. The selected chart then comes from the cache, is built fresh, or is replaced by a
     * "no data" toast when there is no history for that tab.
     */
    private void showSelectedChart() {
        contentContainer.setVisibility(View.VISIBLE);
        recordContainer.removeAllViews();
        popupContainer.removeAllViews();
        for (int j = 0; j < tabTitles.length; j++) {
            if (j == selectedTab) {
                tabLines[j].setVisibility(View.VISIBLE);
                tabTitles[j].setTextColor(getResources().getColor(R.color.text_blue_color_default));
            } else {
                tabTitles[j].setTextColor(getResources().getColor(R.color.text_gray_color_default));
                tabLines[j].setVisibility(View.INVISIBLE);
            }
        }

        if (charts[selectedTab] != null) {
            recordContainer.addView(charts[selectedTab]);
        } else {
            if (histories == null || selectedTab >= histories.size() || histories.get(selectedTab) == null) {
                ToastUtil.show(ObesityDetectionHistoryActivity.this, R.string.no_data);
            } else {
                createChart();
            }
        }
    }

    /**
     * ChartBuilder gets the tab index as the chart type. If it returns null, nothing is added and
     * nothing is cached, so the next visit to the tab tries to build again.
     */
    private void createChart() {
        final GraphicalView chart = chartFactory.buildChart(this, histories.get(selectedTab), selectedTab);
        if (chart != null) {
            charts[selectedTab] = chart;
            recordContainer.addView(chart);

            chart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            SeriesSelection seriesSelection = chart.getCurrentSeriesAndPoint();
                            // Only a touch resolved to series index 2 opens a tip. The other
                            // series do nothing when touched.
                            if (seriesSelection != null && seriesSelection.getSeriesIndex() == 2) {
                                TipPopupWindow tipWindow = new TipPopupWindow(ObesityDetectionHistoryActivity.this);
                                String content = "";
                                if (selectedTab == 0) {
                                    // On the figure chart, x is height and y is weight. The age
                                    // label comes from the record at the same point index, which
                                    // assumes the points follow the order of records.
                                    content = decimalFormat.format(seriesSelection.getXValue()) + "cm/" + decimalFormat.format(seriesSelection.getValue()) + "kg";
                                    try {
                                        int pos = seriesSelection.getPointIndex();
                                        if (pos != -1 && records != null && pos < records.size()) {
                                            String label = records.get(pos).age;
                                            if (!TextUtils.isEmpty(label)) {
                                                content += "\n" + label;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        LogUtil.log(ex);
                                    }
                                } else if (selectedTab == 1) {
                                    // The age x value is split into whole years and the remaining
                                    // months. Example: x = 2.5 gives year 2 and month round(0.5 ×
                                    // 12) = 6.
                                    int year = (int) Math.floor(seriesSelection.getXValue());
                                    int month = (int) Math.round((seriesSelection.getXValue() - year) * 12);
                                    content = decimalFormat.format(seriesSelection.getValue()) + "cm\n" + String.format(getString(R.string.age_label_format), year, month);
                                } else {
                                    int year = (int) Math.floor(seriesSelection.getXValue());
                                    int month = (int) Math.round((seriesSelection.getXValue() - year) * 12);
                                    content = decimalFormat.format(seriesSelection.getValue()) + "kg\n" + String.format(getString(R.string.age_label_format), year, month);
                                }
                                tipWindow.setTipText(content);
                                tipWindow.setWidth(NetworkUtil.dip2px(ObesityDetectionHistoryActivity.this, 80.0f));
                                tipWindow.setHeight(NetworkUtil.dip2px(ObesityDetectionHistoryActivity.this, 60.0f));

                                // Centres the tip horizontally on the raw touch point and places
                                // its bottom edge at the finger.
                                tipWindow.showAtLocation(chart, Gravity.NO_GRAVITY, (int) (event.getRawX() - tipWindow.getWidth() / 2), (int) (event.getRawY() - tipWindow.getHeight()));

                            }
                            break;
                        // A new touch clears any views in the popup container.
                        case MotionEvent.ACTION_DOWN:
                            popupContainer.removeAllViews();
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the chart still handles the
                    // touch itself.
                    return false;
                }
            });
        }
    }

    /**
     * The three tab layouts change selectedTab and redraw. The landscape button closes this
     * screen, and any other click goes to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_grow_record_lay_figure_history:
                selectedTab = 0;
                showSelectedChart();
                break;
            case R.id.a_grow_record_lay_height_history:
                selectedTab = 1;
                showSelectedChart();
                break;
            case R.id.a_grow_record_lay_weight_history:
                selectedTab = 2;
                showSelectedChart();
                break;
            case R.id.a_grow_record_history_landscape:
                finish();
                break;
            default:
                super.onClick(v);
        }
    }
}

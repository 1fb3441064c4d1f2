/*
 * Shows a child's growth record screen. The child's identity comes from intent extras, with
 * AppConfig values used when some are missing. The screen posts the child id to the BMI first-page
 * endpoint and parses the response into records and reference metrics. It then shows either an
 * empty layout or the latest measurement, and builds three chart histories: height against weight,
 * height over age, and weight over age. The selected tab's chart is drawn through ChartBuilder and
 * cached per tab. Buttons open the add, detail and landscape-history screens, and a returned
 * result code of 10015 marks every cached chart stale and reloads the data.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.response.ApiResult;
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

/**
 * 生长记录  肥胖识别
 * */

public class ObesityDetectionActivity extends BaseActivity {

    private TextView nameText;
    private TextView ageText;
    private TextView latestDateText;
    private TextView latestHeightText;
    private TextView latestWeightText;
    private TextView analysisText;

    private ViewGroup analysisLayout;

    private ViewGroup emptyLayout;
    private ViewGroup contentLayout;
    private View updateView;

    /**
     * Builds a GraphicalView from one RecordHistory and the tab index; showSelectedChart is its
     * only caller.
     */
    private ChartBuilder chartFactory;

    /**
     * Tab views and their underline views share one index: 0 figure, 1 height, 2 weight. This is
     * the same order as histories and charts, so selectedPos addresses all four arrays.
     */
    private TextView[] historyTabs = new TextView[3];
    private View[] historyLines = new View[3];

    private ViewGroup historyContent;
    private ViewGroup chartPopupHolder;

    /**
     * Filled by buildHistories as index 0 height against weight, 1 height over age, 2 weight over
     * age. The landscape history screen receives the whole list.
     */
    private List<RecordHistory> histories = new ArrayList<>();
    /**
     * One cached chart per tab. showSelectedChart reuses a slot while its chartDirty flag is
     * clear.
     */
    private GraphicalView[] charts = new GraphicalView[3];
    /**
     * Formats tooltip numbers to one decimal place, for example 105.26 becomes "105.3".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Set only in onActivityResult and cleared for a tab when its chart is rebuilt.
     */
    private boolean[] chartDirty = new boolean[3];
    /**
     * Starts at 1, so the height tab is shown first. It is also passed to the landscape screen as
     * selectPos.
     */
    private int selectedPos = 1;
    private GraphicalView chartView;

    private String studentId;  //学生ID
    private String birthday;
    private String name;
    private String age;
    private String sex;
    private String schoolId;   //学校编号

    /**
     * The whole parsed response. records and metrics below are its lihw and lime lists.
     */
    private HWRecord growthData;
    private List<ObesityRecord> records;
    /**
     * Always records.get(0) once data loads. The update button sends it to the add screen for
     * editing.
     */
    private ObesityRecord latestRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_grow_record);
        // The default title is applied only when the base class has no title text.
        if (TextUtils.isEmpty(titleString)) {
            titleText.setText(R.string.grow_record);
        }
        chartFactory = new ChartBuilder();
        // Only studentId, name and age fall back to AppConfig values; birthday, sex and schoolId
        // stay null when the extras are absent.
        studentId = getIntent().getStringExtra("studentId");
        birthday = getIntent().getStringExtra("birthday");
        name = getIntent().getStringExtra("name");
        age = getIntent().getStringExtra("age");
        sex = getIntent().getStringExtra("sex");
        schoolId = getIntent().getStringExtra("schoolId");
        if (TextUtils.isEmpty(studentId)) {
            studentId = AppConfig.studentId;
        }
        if (TextUtils.isEmpty(name)) {
            name = AppConfig.childName;
        }
        if (TextUtils.isEmpty(age)) {
            age = AppConfig.childAge;
        }
        // Kept hidden until a response arrives. The success path shows it again whether or not any
        // records exist.
        titleRight.setVisibility(View.GONE);
        nameText = (TextView) findViewById(R.id.grow_record_tv_name);
        ageText = (TextView) findViewById(R.id.grow_record_tv_age);
        latestDateText = (TextView) findViewById(R.id.a_grow_record_tv_latest_date);
        latestHeightText = (TextView) findViewById(R.id.a_grow_record_tv_latest_height);
        latestWeightText = (TextView) findViewById(R.id.a_grow_record_tv_latest_weight);
        updateView = findViewById(R.id.a_grow_record_view_update);
        historyTabs[0] = (TextView) findViewById(R.id.a_grow_record_tv_figure_history);
        historyTabs[1] = (TextView) findViewById(R.id.a_grow_record_tv_height_history);
        historyTabs[2] = (TextView) findViewById(R.id.a_grow_record_tv_weight_history);
        historyLines[0] = findViewById(R.id.a_grow_record_line_figure_history);
        historyLines[1] = findViewById(R.id.a_grow_record_line_height_history);
        historyLines[2] = findViewById(R.id.a_grow_record_line_weight_history);
        historyContent = (ViewGroup) findViewById(R.id.a_grow_record_history_content);
        chartPopupHolder = (ViewGroup) findViewById(R.id.a_grow_record_history_vg_chart_pop);
        analysisText = (TextView) findViewById(R.id.a_grow_record_tv_analysis);
        analysisLayout = (ViewGroup) findViewById(R.id.a_grow_record_vg_analysis);
        emptyLayout = (ViewGroup) findViewById(R.id.a_grow_record_lay_empty);
        contentLayout = (ViewGroup) findViewById(R.id.a_grow_record_lay_content);

        findViewById(R.id.a_grow_record_empty_add).setOnClickListener(this);
        findViewById(R.id.a_grow_record_add).setOnClickListener(this);
        findViewById(R.id.a_grow_record_detail_data).setOnClickListener(this);
        findViewById(R.id.a_grow_record_history_landscape).setOnClickListener(this);
        findViewById(R.id.a_grow_record_lay_figure_history).setOnClickListener(this);
        findViewById(R.id.a_grow_record_lay_height_history).setOnClickListener(this);
        findViewById(R.id.a_grow_record_lay_weight_history).setOnClickListener(this);
        updateView.setOnClickListener(this);
        // A non-empty name of up to 8 characters, such as "Tom", goes into one combined
        // name-and-age line and the age view is hidden. Longer or empty names use separate name
        // and age lines.
        if(!TextUtils.isEmpty(name) && name.length()<=8){
            nameText.setText(String.format(getString(R.string.child_info_format2),
                    name, age));
            ageText.setVisibility(View.GONE);
        }else{
            nameText.setText(String.format(getString(R.string.name_format), name));
            ageText.setText(String.format(getString(R.string.age_format2), age));
            ageText.setVisibility(View.VISIBLE);
        }
        // Runs last because the load's callbacks write into the views found above.
        refreshData();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Offline, no request is sent and only the base class's network-error state is shown.
        if (NetworkUtil.isConnected(this)) {
            loadBmiPage(true);
        } else {
            showNetworkError(true);
            setErrorType(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both add buttons send the same intent with request code 1. onActivityResult ignores
            // the request code and reacts only to result code 10015.
            case R.id.a_grow_record_empty_add:
                startActivityForResult(new Intent(
                        this, ObesityDetectionAddActivity.class)
                        .putExtra("studentId", studentId)
                        .putExtra("birthday", birthday), 1);
                break;
            case R.id.a_grow_record_add:
                startActivityForResult(new Intent(
                        this, ObesityDetectionAddActivity.class)
                        .putExtra("studentId", studentId)
                        .putExtra("birthday", birthday), 1);
                break;
            // The detail list also receives schoolId and sex, which the add screens do not get.
            case R.id.a_grow_record_detail_data:
                startActivityForResult(new Intent(
                        this, ObesityDetectionDetailListActivity.class)
                        .putExtra("studentId", studentId)
                        .putExtra("birthday", birthday)
                        .putExtra("schoolId", schoolId)
                        .putExtra("sex", sex),
                        2);
                break;
            // The casts hold for histories, which is created as an ArrayList, and for records,
            // since Gson builds an ArrayList for a List field. This screen is not started for a
            // result, so nothing done there triggers a reload.
            case R.id.a_grow_record_history_landscape:
                startActivity(new Intent(this, ObesityDetectionHistoryActivity.class)
                        .putExtra("selectPos", selectedPos)
                        .putExtra("studentId", studentId)
                        .putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) histories)
                        .putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) records));
                break;
            // Each tab only changes selectedPos and redraws. Before data loads, histories is
            // empty, so only the tab styling changes.
            case R.id.a_grow_record_lay_figure_history:
                selectedPos = 0;
                showSelectedChart();
                break;
            case R.id.a_grow_record_lay_height_history:
                selectedPos = 1;
                showSelectedChart();
                break;
            case R.id.a_grow_record_lay_weight_history:
                selectedPos = 2;
                showSelectedChart();
                break;
            // Reachable only when the latest record's type is 0, because showLatestRecord hides
            // the view otherwise. The record is passed for editing under request code 3.
            case R.id.a_grow_record_view_update:
                startActivityForResult(
                        new Intent(this, ObesityDetectionAddActivity.class)
                        .putExtra("record", latestRecord)
                        .putExtra("studentId", studentId)
                        .putExtra("birthday", birthday), 3);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Created on the first load and reused afterwards, so the refresh flag from that first call is
     * the one the callback keeps.
     */
    private JsonCallback bmiCallback;

    /**
     * A raw map reused across loads. Clearing it leaves childId as the only parameter.
     */
    private Map requestParams;
    private void loadBmiPage(boolean refresh) {
        if (bmiCallback == null) {
            bmiCallback = new JsonCallback(this, refresh, false) {
                @Override
                public void onSuccess(String code, Call call, Response response) {
                    // Any unparseable body, a code of 10001, or a null data field all lead to the
                    // empty layout. Only a present data object is parsed.
                    super.onSuccess(code, call, response);
                    ApiResult result = ResponseParser.parse(code);
                    // 10001 means no record exists yet
                    if (result == null || result.code == 10001 || result.data == null) {
                        titleRight.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        try {
                            parseRecords(result.data.toString());
                        } catch (NumberFormatException e) {
                            LogUtil.log(e);
                            // On a malformed number the content is hidden without showing the
                            // empty layout, so only the toast tells the user something failed.
                            contentLayout.setVisibility(View.GONE);
                            ToastUtil.show(ObesityDetectionActivity.this, R.string.err_connect_fail);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Adds nothing beyond the base callback's error handling.
                    super.onError(call, response, e);
                }
            };
        }
        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }
        requestParams.put("childId", studentId);
        // The base class receives the same parameters serialized as JSON before the request is
        // sent.
        setRequestJson(new Gson().toJson(requestParams));
        // The response is delivered to bmiCallback, which decides between the empty layout and
        // parseRecords.
        new HttpRequest().request(this, "bmi/client/getChildBMIFirstPage.do", requestParams, bmiCallback);
    }

    private List<MetricXY> metrics;
    /**
     * Receives the data object re-serialized as JSON and maps it onto HWRecord.
     */
    private void parseRecords(String code) {
        titleRight.setVisibility(View.VISIBLE);
        // A null parse result falls back to the empty layout below, the same as a response with no
        // data.
        growthData = new Gson().fromJson(code, HWRecord.class);
        if (growthData != null) {
            records = growthData.lihw;
            metrics = growthData.lime;
            showLatestRecord();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty record list shows the empty layout, so the latest-record views and charts
     * are filled only when at least one record exists.
     */
    private void showLatestRecord() {
        if (records != null && !records.isEmpty()) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The first element is treated as the newest, so this depends on the server returning
            // records newest first.
            latestRecord = records.get(0);
            latestDateText.setText(latestRecord.date);
            // Height and weight are displayed exactly as received, with the unit appended.
            latestHeightText.setText(latestRecord.height + "cm");
            latestWeightText.setText(latestRecord.weight + "kg");
            if (latestRecord.type == 0) {
                updateView.setVisibility(View.VISIBLE);
            } else {
                updateView.setVisibility(View.GONE);
            }

            // The analysis panel appears only when the latest record carries analysis text.
            if (TextUtils.isEmpty(latestRecord.analysis)) {
                analysisLayout.setVisibility(View.GONE);
            } else {
                analysisText.setText(latestRecord.analysis);
                analysisLayout.setVisibility(View.VISIBLE);
            }
            // Charts are rebuilt only on this path, that is, only when records are present.
            buildHistories();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns records into three point series and attaches upper, lower and standard bounds taken
     * from the metric list.
     */
    private void buildHistories() {
        histories.clear();
        RecordHistory history1 = new RecordHistory();
        RecordHistory history2 = new RecordHistory();
        RecordHistory history3 = new RecordHistory();
        List<XY> heightList = new ArrayList<>();
        List<XY> weightList = new ArrayList<>();
        List<XY> obesityList = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            ObesityRecord record = records.get(i);
            XY heightXY = new XY();
            // Age on the x axis is in years; for example month 30 gives 2.5. The tooltip later
            // turns this back into years and months.
            heightXY.x = record.month / 12d;
            // Double.valueOf throws on a null or non-numeric height or weight string; the callback
            // in the load catches a non-numeric one, and the chart is not shown.
            heightXY.y = Double.valueOf(record.height);
            heightList.add(heightXY);
            XY weightXY = new XY();
            weightXY.x = record.month / 12d;
            weightXY.y = Double.valueOf(record.weight);
            weightList.add(weightXY);
            XY obesityXY = new XY();
            // The figure series plots height on the x axis against weight on the y axis, one point
            // per record in record order.
            obesityXY.x = Double.valueOf(record.height);
            obesityXY.y = Double.valueOf(record.weight);
            obesityList.add(obesityXY);
        }
        // Keys outside the nine names below are ignored. A missing key leaves that bound unset on
        // its history.
        if (metrics != null && !metrics.isEmpty()) {
            for (int i = 0; i < metrics.size(); i++) {
                MetricXY xy = metrics.get(i);
                if ("HeightMax".equals(xy.key)) {
                    history1.Upper = xy.value;
                } else if ("HeightMin".equals(xy.key)){
                    history1.Lowwer = xy.value;
                } else if("WeightMax".equals(xy.key)){
                    history2.Upper = xy.value;
                } else  if("WeightMin".equals(xy.key)){
                    history2.Lowwer = xy.value;
                } else if("FatMax".equals(xy.key)){
                    history3.Upper = xy.value;
                } else if("FatMin".equals(xy.key)){
                    history3.Lowwer = xy.value;
                } else if("HeightStand".equals(xy.key)){
                    history1.Standard = xy.value;
                } else if("WeightStand".equals(xy.key)){
                    history2.Standard = xy.value;
                } else if("FatStand".equals(xy.key)){
                    history3.Standard = xy.value;
                }
            }
        }
        history1.ActualValue = heightList;
        history2.ActualValue = weightList;
        history3.ActualValue = obesityList;
        // This add order puts the height-against-weight history at index 0 so it matches the
        // figure tab.
        histories.add(history3);
        histories.add(history1);
        histories.add(history2);

        // Draws whichever tab is currently selected, using the cache rules in showSelectedChart.
        showSelectedChart();
    }

    /**
     * Clears the chart area and any open tooltip, restyles the tabs, then shows the cached chart
     * or builds a new one.
     */
    private void showSelectedChart() {
        historyContent.removeAllViews();
        chartPopupHolder.removeAllViews();
        for (int i = 0; i < historyTabs.length; i++) {
            if (i == selectedPos) {
                historyLines[i].setVisibility(View.VISIBLE);
                historyTabs[i].setTextColor(getResources().getColor(R.color.text_blue_color_default));
            } else {
                historyTabs[i].setTextColor(getResources().getColor(R.color.text_gray_color_default));
                historyLines[i].setVisibility(View.INVISIBLE);
            }
        }
        // A cached chart is reused only while its dirty flag is clear; otherwise a new chart
        // replaces it.
        if (charts[selectedPos] != null && !chartDirty[selectedPos]) {
            historyContent.addView(charts[selectedPos]);
        } else {
            // The bounds check covers the time before the first load, when histories is still
            // empty and nothing is drawn.
            if (selectedPos < histories.size() && histories.get(selectedPos) != null) {
                // The flag is cleared before building, so a null chart from the factory still
                // leaves the flag cleared.
                chartDirty[selectedPos] = false;
                chartView = chartFactory.createChart(this, histories.get(selectedPos), selectedPos);
                if (chartView != null) {
                    charts[selectedPos] = chartView;
                    historyContent.addView(chartView);
                    // chartView is a field that holds the newest chart, so the touch listener uses
                    // the touched view it is given rather than reading the field.
                    chartView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // A new touch removes the previous tooltip before another can
                                    // be shown on release.
                                    chartPopupHolder.removeAllViews();
                                    break;

                                case MotionEvent.ACTION_UP:
                                    SeriesSelection seriesSelection = ((GraphicalView) v).getCurrentSeriesAndPoint();
                                    // A tooltip appears only when the touched point belongs to
                                    // series index 2 of the chart.
                                    if (seriesSelection != null && seriesSelection.getSeriesIndex() == 2) {
                                        TipPopupWindow popup = new TipPopupWindow(ObesityDetectionActivity.this);
                                        String text;
                                        if (selectedPos == 0) {
                                            text = decimalFormat.format(seriesSelection.getXValue())
                                                    + "cm/"
                                                    + decimalFormat.format(seriesSelection.getValue())
                                                    + "kg";
                                            try {
                                                // The point index is usable against records because
                                                // the figure series was built in record order. Any
                                                // failure here only drops the age line from the
                                                // tooltip.
                                                int pointIndex = seriesSelection.getPointIndex();
                                                LogUtil.debug("point Index========" + pointIndex);
                                                if (pointIndex != -1 && records != null && pointIndex < records.size()) {
                                                    String age = records.get(pointIndex).age;
                                                    if (!TextUtils.isEmpty(age)) {
                                                        text += "\n" + age;
                                                    }
                                                }

                                            } catch (Exception e) {
                                                LogUtil.error(e);
                                            }

                                        } else if(selectedPos==1) {
                                            // Splits fractional years back into years and months.
                                            // For example, x = 2.5 gives year 2 and month
                                            // round(0.5 × 12) = 6.
                                            int year = (int) Math.floor(seriesSelection.getXValue());
                                            int month = (int) Math.round((seriesSelection.getXValue() - year) * 12);
                                            text = decimalFormat.format(seriesSelection.getValue())
                                                    + "cm\n"
                                                    + String.format(getString(R.string.age_label_format), year, month);
                                        }else{
                                            int year = (int) Math.floor(seriesSelection.getXValue());
                                            int month = (int) Math.round((seriesSelection.getXValue() - year) * 12);
                                            text = decimalFormat.format(seriesSelection.getValue())
                                                    + "kg\n"
                                                    + String.format(getString(R.string.age_label_format), year, month);
                                        }

                                        popup.setTipText(text);
                                        // The tooltip is a fixed size of 80 by 60 dp.
                                        popup.setWidth(NetworkUtil.dpToPx(ObesityDetectionActivity.this, 80));
                                        popup.setHeight(NetworkUtil.dpToPx(ObesityDetectionActivity.this, 60));
                                        // Offsetting by half the width and the full height places
                                        // the tooltip centered just above the finger.
                                        popup.showAtLocation(v, Gravity.NO_GRAVITY,
                                                (int) (event.getRawX() - popup.getWidth() / 2),
                                                (int) (event.getRawY() - popup.getHeight()));
                                    }
                                    break;
                            }
                            // Returning false lets the chart view still receive the touch event
                            // itself.
                            return false;
                        }
                    });
                } else {
                    // Shown when the factory builds no chart for the selected history.
                    ToastUtil.show(this, R.string.no_data);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10015 has any effect, whichever request code produced it.
        if (resultCode == 10015) {
            // cached charts are stale, rebuild them after reloading
            chartDirty[0] = true;
            chartDirty[1] = true;
            chartDirty[2] = true;
            // Returns 1035 to this screen's own caller so it can tell the data changed.
            setResult(1035);
            loadBmiPage(true);
        }
    }
}

/*
 * Shows the weekly nutrition analysis for a date, fetched from "GetNutritionWeekly" with the
 * session ids and currentDate. A loader that receives this activity handles the response.
 * refreshHeader renders whatever analysis holds: either a header with the analysis text and tips
 * above a nutrient list, or only the week label when there is no data. Tapping the week label
 * opens a date picker whose listener receives this activity, and the header's look button opens
 * RecipeActivity for currentDate.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.adapter.NutritionAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.NutritionValue;
import com.calrevex.child.bean.RecipeAnalysis;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.DatePickerDialog;

import java.util.List;

import yuerhelper.com.R;

/**
 * 膳食结构
 */
public class RecipeMainActivity extends BaseActivity {

    private TextView weekTimeText;

    private View headerView;
    private TextView analysisText;
    private TextView tipsText;
    private TextView standardText;

    private ViewGroup tipsLayout;

    RecipeAnalysis analysis;

    private List<NutritionValue> nutritionValues;
    private NutritionAdapter adapter;
    private ListView listView;

    private RequestParams requestParams;
    private BaseCallback callback;
    /**
     * Date sent with each request; it starts empty and is set to today in onCreate.
     */
    String currentDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_recipe_main);
        titleView.setText(R.string.main_cook);
        weekTimeText = (TextView) findViewById(R.id.v_recipe_head_tv_time);
        standardText = (TextView) findViewById(R.id.a_recipe_main_tv_standard);
        weekTimeText.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.a_recipe_main_lv);
        // The adapter is not attached here; refreshHeader attaches it only when there are nutrient
        // values.
        adapter = new NutritionAdapter(this, nutritionValues);
        currentDate = DateUtil.getToday();
        // analysis is null at this point on every creation, so each onCreate fetches.
        if (analysis == null) {
            loadNutrition();
        }
    }

    /**
     * 加载营养分析
     */
    final void loadNutrition() {
        if (callback == null) {
            callback = new RecipeAnalysisLoader(this, this);
        }
        // The user, student and education ids are captured on the first call; later calls change
        // only "date".
        if (requestParams == null) {
            requestParams = new RequestParams();
            requestParams.put("UserId", UserSession.userId);
            requestParams.put("StudentId", UserSession.studentId);
            requestParams.put("EducationId", UserSession.kindAdminId);
        }
        requestParams.put("date", currentDate);
        requestParams.logParams();
        new NetworkTask(this, true).postToService("GetNutritionWeekly", requestParams, callback);
    }

    final void refreshHeader() {
        // The previous header is removed first, so repeated refreshes never stack headers.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
            headerView = null;
        }

        // A header and the list appear only when analysis holds at least one nutrient value.
        if (analysis != null && analysis.list != null && analysis.list.size() != 0) {
            inflateHeader();
            listView.addHeaderView(headerView);
            weekTimeText.setText(analysis.weekTime);
            adapter.replaceItems(analysis.list);
            // The adapter is set again after addHeaderView, so the list is rebuilt with the header
            // in place.
            listView.setAdapter(adapter);
            standardText.setVisibility(View.VISIBLE);
        } else {
            // Without values, the label prefers the server's week text and falls back to
            // currentDate, and the list is emptied by clearing its adapter.
            if (analysis != null && !TextUtils.isEmpty(analysis.weekTime)) {
                weekTimeText.setText(analysis.weekTime);
            } else {
                weekTimeText.setText(currentDate);
            }
            listView.setAdapter(null);
            standardText.setVisibility(View.GONE);
        }
    }

    private void inflateHeader() {
        // Inflated with no parent because the list attaches it; the tips row is hidden when the
        // analysis has no content.
        headerView = LayoutInflater.from(this).inflate(R.layout.v_recipe_main_head, null);
        analysisText = (TextView) headerView.findViewById(R.id.v_recipe_head_tv_analysis);
        tipsText = (TextView) headerView.findViewById(R.id.v_recipe_head_tv_tips);
        headerView.findViewById(R.id.v_recipe_head_btn_look).setOnClickListener(this);
        tipsLayout = (ViewGroup) headerView.findViewById(R.id.v_recipe_head_lay_tips);
        if (analysis != null) {
            analysisText.setText(analysis.text);
            if (TextUtils.isEmpty(analysis.content)) {
                tipsLayout.setVisibility(View.GONE);
            } else {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText(analysis.content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_recipe_head_tv_time:
                DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(this), "");
                dialog.show();
                break;
            case R.id.v_recipe_head_btn_look:
                startActivity(new Intent(this, RecipeActivity.class)
                        .putExtra("date", currentDate));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

}

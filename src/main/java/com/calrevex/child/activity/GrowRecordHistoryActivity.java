/*
 * Shows a history chart for one of three tabs, caching for each tab both the downloaded record and
 * the chart built from it. updateContent decides what to do for the selected tab: reuse a cached
 * chart, build one from a cached record, or request the record from the "GetMetricsHistroy"
 * service. HistoryLoader (the request callback) and HistoryTabListener are both given this
 * activity, which keeps selectedPos and histories package-visible.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.RecordHistory;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.ChartBuilder;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import org.achartengine.GraphicalView;

import yuerhelper.com.R;

/**
 * <p>宝宝历史成长记录界面</p>
 * 
 */
public class GrowRecordHistoryActivity extends BaseActivity {
	private TextView backTextView;
	private ViewGroup chartLayout;
	private RadioGroup tabGroup;
	/**
	 * Indexes 0, 1 and 2 follow the left, center and right buttons, and selectedPos indexes this
	 * array.
	 */
	private RadioButton[] tabButtons = new RadioButton[3];
	private ChartBuilder chartFactory;
	
	/**
	 * 图表控件
	 */
	private GraphicalView[] chartViews = new GraphicalView[3];
	/**
	 * One slot per tab, indexed by selectedPos; null means that tab's record has not been loaded
	 * yet.
	 */
	RecordHistory[] histories = new RecordHistory[3];
	
	/**
	 * 服务器请求参数
	 */
	private RequestParams requestParams;
	private BaseCallback callback;
	
	/**
	 * 当前选择的标签
	 */
	int selectedPos = 0;

	/**
	 * Clears the container first so only one chart is ever shown. A cached chart for the tab is
	 * re-added; otherwise a record already in histories is charted; only when both are null is a
	 * request sent. For example, returning to a tab shown earlier adds its stored view without any
	 * network call.
	 */
	final void updateContent() {
		chartLayout.removeAllViews();
		if (chartViews[selectedPos] != null) {
			chartLayout.addView(chartViews[selectedPos]);
		} else {
			if (histories[selectedPos] == null) {
				requestHistory();	
			} else {
				buildChart();
			}
		}
	}

	/**
	 * The tab index is passed along with its record. A null chart is neither cached nor added, so
	 * the next updateContent for that tab tries to build it again.
	 */
	final void buildChart() {
		GraphicalView chart = chartFactory.buildHistoryChart(
				GrowRecordHistoryActivity.this, histories[selectedPos], selectedPos);
		if (chart != null) {
			chartViews[selectedPos] = chart;
			
			chartLayout.addView(chart);
		}
	}
	
	private void requestHistory() {
		// The callback and the session fields are set up once and reused for every tab.
		if (callback == null) {
			callback = new HistoryLoader(this, this);
		}
		
		if (requestParams == null) {
			requestParams = new RequestParams();
			
			requestParams.put("UserId", UserSession.userId);
			requestParams.put("StudentId", UserSession.studentId);
			requestParams.put("EducationId", UserSession.kindAdminId);
			requestParams.put("sex", UserSession.sex);
		}
		
		// Only Type changes between requests, and it is the 0-based tab index.
		requestParams.put("Type", selectedPos);
		requestParams.logParams();
		
		NetworkTask networkTask = new NetworkTask(this, true);
		networkTask.postToService("GetMetricsHistroy", requestParams, callback);
	}
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.callSuperOnCreate(savedInstanceState);
		
		setContentView(R.layout.a_grow_record_history);
		// The starting tab comes from the "selectPos" extra; it must be 0 to 2 because it indexes
		// tabButtons below.
		selectedPos = getIntent().getIntExtra("selectPos", 0);
		
		chartFactory = new ChartBuilder();
		backTextView = (TextView)findViewById(R.id.activity_base_textview_back);
		backTextView.setOnClickListener(this);
		
		chartLayout = (ViewGroup)findViewById(R.id.a_record_history_content);
		
		tabGroup = (RadioGroup)findViewById(R.id.activity_base_radiogroup);
		tabButtons[0] = (RadioButton)findViewById(R.id.activity_base_radiobutton_left);
		tabButtons[1] = (RadioButton)findViewById(R.id.activity_base_radiobutton_center);
		tabButtons[2] = (RadioButton)findViewById(R.id.activity_base_radiobutton_right);
		
		// The button is checked before the listener is registered, so the initial selection does
		// not reach HistoryTabListener. The updateContent call below loads the first tab instead.
		tabButtons[selectedPos].setChecked(true);
		tabGroup.setOnCheckedChangeListener(new HistoryTabListener(this));
		
		updateContent();
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}

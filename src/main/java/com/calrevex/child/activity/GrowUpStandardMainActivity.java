/*
 * Shows reference growth standards under three tabs, each pairing age with two of sex, height and
 * weight. The child's values come from UserSession, or from GrowUpStandardActivity opened through
 * the menu. selectTab switches tabs: it slides the underline, updates the three label and value
 * columns, and then either shows the list cached in standardLists or calls requestStandards.
 * requestStandards uses StandardLoader as its callback, and that callback is given this activity.
 * After the query screen returns new values, every other tab is marked stale and the current tab
 * is requested again at once.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.adapter.StandardAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Standard;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.FormValidator;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.BottomTipsDialog;

import java.util.List;

import yuerhelper.com.R;

/**
 * <p>成长参考标准主界面</p>
 * 
 * 
 */
public class GrowUpStandardMainActivity extends BaseActivity {
	/**
	 * 性别条件，生日年，生日月
	 */
	private String sex;
	private String birthYear;
	private String birthMonth;
	
	/**
	 * 身高，体重条件
	 */
	private String height;
	private String weight;
	
	/**
	 * 选择标签控件，标签线条
	 */
	private View tabLine;
	private TextView[] tabViews = new TextView[3];
	
	/**
	 * 第一列，第二列和第三列标签
	 */
	private TextView[] labelViews = new TextView[3];
	private TextView[] valueViews = new TextView[3];
	private String[] labels = new String[3];
	private String[] values = new String[3];
	
	/**
	 * 当前选中标签
	 */
	int selectedTab = -1;
	
	/**
	 * adapter, listView, standardLists, stale and selectedTab are package-visible.
	 */
	StandardAdapter adapter;
	ListView listView;
	
	/**
	 * One list per tab, indexed by tab number; null or empty means nothing has been loaded for
	 * that tab.
	 */
	List<Standard>[] standardLists = new List[3];
	/**
	 * True means the tab's list was loaded with earlier query values and has to be fetched again
	 * before it is shown.
	 */
	boolean[] stale = new boolean[3];
	
	/**
	 * 服务器请求参数
	 */
	private RequestParams requestParams;
	private BaseCallback callback;

	/**
	 * 设置每次点击不同标签时显示的标题
	 */
	private void updateLabels(int tab) {
		// A negative tab is clamped to 0, as in updateValues and selectTab, so -1 shows tab 0's
		// labels.
		if (tab < 0) {
			tab = 0;
		}
		
		labels[0] = getString(R.string.age_label);
		// Tab 0 shows age, sex and height; tab 1 shows age, sex and weight; tab 2 shows age,
		// height and weight.
		if(tab == 0){
			labels[1] = getString(R.string.sex_label);
			labels[2] = getString(R.string.height);
		}else if(tab == 1){
			labels[1] = getString(R.string.sex_label);
			labels[2] = getString(R.string.weight);
		}else{
			labels[1] = getString(R.string.height);
			labels[2] = getString(R.string.weight);
		}
		
		for (int i = 0; i < labelViews.length; i++) {
			labelViews[i].setText(labels[i]);
		}
	}
	
	/**
	 * 点击具体标准，显示对应的详情对话框
	 */
	void showStandardDialog(Standard standard) {
		new BottomTipsDialog(this, standard, new ErBaoClickListener(this)).show();
	}

	/**
	 * 设置每个标签的值
	 */
	private void updateValues(int tab) {
		if (tab < 0) {
			tab = 0;
		}
		// The age column is built from birthYear and birthMonth through the age_format string;
		// columns 1 and 2 follow the same tab order as updateLabels.
		values[0] = String.format(getString(R.string.age_format), birthYear, birthMonth);//年龄
		if(tab == 0){
			values[1] = sex;//性别
			values[2] = height;//身高
		}else if(tab == 1){
			values[1] = sex;
			values[2] = weight;
		}else{
			values[1] = height;
			values[2] = weight;
		}
		for (int i = 0; i < valueViews.length; i++) {
			valueViews[i].setText(values[i]);
		}
	}
	
	/**
	 * 切换标签
	 */
	private void selectTab(int tab) {
		if (tab < 0) {
			tab = 0;
		}
		
		// Selecting the tab that is already current does nothing at all, including no reload.
		if (tab == selectedTab) return;
		
		// The very first selection comes from -1, so there is no previous tab to slide from and no
		// animation runs.
		if (selectedTab != -1) {
			Animation slideAnim = createSlideAnimation(tab);
			tabLine.startAnimation(slideAnim);
			
			tabViews[selectedTab].setSelected(false);
		}
		tabViews[tab].setSelected(true);
		
		updateLabels(tab);
		updateValues(tab);
		
		selectedTab = tab;
		
		// Fetches again when the tab is stale, never loaded, or loaded empty. Otherwise it shows
		// the cached list and attaches the adapter only if the list has none.
		if (stale[tab] || standardLists[tab] == null || standardLists[tab].size() == 0) {
			requestStandards();
		} else {
			adapter.setStandards(standardLists[tab]);
			if (listView.getAdapter() == null) {
				listView.setAdapter(adapter);
			}
		}
	}
	
	private Animation createSlideAnimation(int tab) {
		// With RELATIVE_TO_SELF, the tab indexes act as X offsets measured in the line's own
		// width. For example, moving from tab 0 to tab 2 slides the line from 0 to 2 widths.
		TranslateAnimation comingAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, selectedTab, 
				Animation.RELATIVE_TO_SELF, tab, 
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f);
		
		// The animation does not move the view itself, so fill-after keeps the line drawn at the
		// new tab once it ends.
		comingAnim.setFillAfter(true);comingAnim.setFillBefore(true);
		comingAnim.setDuration(300);
		
		return comingAnim;
	}
	
	private void requestStandards() {
		if (callback == null) {
			callback = new StandardLoader(this, this);
		}
		
		if (requestParams == null) {
			requestParams = new RequestParams();
			
			requestParams.put("UserId", UserSession.userId);
			requestParams.put("StudentId", UserSession.studentId);
			requestParams.put("EducationId", UserSession.kindAdminId);
		}
		
		requestParams.put("birthYear", birthYear);
		requestParams.put("birthMonth", birthMonth);
		requestParams.put("sex", sex);
		// An empty height or weight is sent as 0.
		requestParams.put("height", TextUtils.isEmpty(height) ? 0 : height);
		requestParams.put("weight", TextUtils.isEmpty(weight) ? 0 : weight);
		
		// Type is 1-based here, so tab 0 sends 1.
		requestParams.put("Type", selectedTab + 1);
		requestParams.logParams();
		
		NetworkTask networkTask = new NetworkTask(this, true);
		networkTask.postToService("GetMetricsMgr", requestParams, callback);
	}
	
	/**
	 * Parses the session values the same way GrowUpStandardActivity does; a null result from
	 * parseAge leaves the birth fields null.
	 */
	private void loadSavedValues() {
		sex = UserSession.sex;
		height = FormValidator.removeUnit(UserSession.height, "cm");
		weight = FormValidator.removeUnit(UserSession.weight, "kg");
		
		String[] value = FormValidator.parseAge(this, UserSession.birthday);
		if (value != null) {
			birthYear = value[0];
			birthMonth = value[1];
		}
	}
	
	/**
	 * @see com.calrevex.child.base.BaseActivity#onMenuClick()
	 */
	@Override
	protected void onMenuClick() {
		// Uses request code 2. onActivityResult checks only resultCode and whether data is
		// present.
		startActivityForResult(new Intent(this, GrowUpStandardActivity.class), 2);
	}
	
	/**
	 * @see com.calrevex.child.base.BaseActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK with data is applied, and a missing extra sets its field to null.
		if (resultCode == RESULT_OK && data != null) {
			sex = data.getStringExtra("sex");
			height = data.getStringExtra("height");
			weight = data.getStringExtra("weight");
			
			birthYear = data.getStringExtra("year");
			birthMonth = data.getStringExtra("month");

			updateValues(selectedTab);
			
			// The current tab is left out because requestStandards reloads it right away. For
			// example, on tab 1, tabs 0 and 2 become stale.
			for (int i = 0; i < stale.length; i++) {
				if (selectedTab != i) {
					stale[i] = true;
				}
			}
			requestStandards();
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Any view whose id is 0, 1 or 2 is treated as a tab, and its id is passed to selectTab as
		// the tab index.
		case 0:
		case 1:
		case 2:
			selectTab(view.getId());
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_growup_standard_main);
		
		titleView.setText(R.string.grow_record);
		setMenuVisible(true);
		menuView.setText(R.string.query);
		
		tabViews[0] = (TextView)findViewById(R.id.a_growup_standard_tab_1);
		tabViews[1] = (TextView)findViewById(R.id.a_growup_standard_tab_2);
		tabViews[2] = (TextView)findViewById(R.id.a_growup_standard_tab_3);
		
		labelViews[0] = (TextView)findViewById(R.id.a_growup_standard_main_label_1);
		labelViews[1] = (TextView)findViewById(R.id.a_growup_standard_main_label_2);
		labelViews[2] = (TextView)findViewById(R.id.a_growup_standard_main_label_3);
		
		valueViews[0] = (TextView)findViewById(R.id.a_growup_standard_main_value_1);
		valueViews[1] = (TextView)findViewById(R.id.a_growup_standard_main_value_2);
		valueViews[2] = (TextView)findViewById(R.id.a_growup_standard_main_value_3);
		
		listView = (ListView)findViewById(R.id.a_growup_standard_lv);
		tabLine = findViewById(R.id.a_growup_standard_tab_line);
		
		// 标签的ID即其序号，供onClick区分
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setId(i);
			tabViews[i].setOnClickListener(this);
		}
		loadSavedValues();
		
		// The adapter starts with no data and is attached before the first tab loads, so the
		// adapter check in selectTab finds it set.
		adapter = new StandardAdapter(this, null, new StandardClickListener(this));
		listView.setAdapter(adapter);
		
		// selectedTab is still -1 here, so this call skips the animation and requests tab 0's
		// list.
		selectTab(0);
	}
}

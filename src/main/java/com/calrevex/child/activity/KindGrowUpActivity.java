/*
 * Shows a child's monthly growth card: height, weight and notes for one month of age, loaded by
 * GrowthIndexTask. currentMonth starts at the month age derived from UserSession.birthday. The
 * previous and next buttons step it and reload, passing 11 or 12 to the task, while the first load
 * passes 1. The menu opens a DatePickerDialog for choosing an age. The history button opens
 * KindGrowUpHistoryActivity with monthId. The specialist button opens SpecialistDialog, but only
 * for a logged-in user whose bindStatus is 2.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.GrowthIndex;
import com.calrevex.child.bean.GrowthIndexService;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.dialog.SpecialistDialog;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.DatePickerDialog;

import java.util.List;

import yuerhelper.com.R;

/**
 * 功能： (成长卡片)
 */
public class KindGrowUpActivity extends BaseActivity {
	String selectedDate;
	private ImageView headerImage;
	/** 当前数据的评估孩子的月份 **/
	int monthId;
	/** 当前月份 **/
	int currentMonth;
	/** 身高 **/
	TextView heightView;
	/** 体重 **/
	TextView weightView;
	TextView ageView;
	TextView featureView;
	TextView remarksView;
	List<GrowthIndexService> serviceList;
	List<GrowthIndex> indexList;
	double height;
	double weight;
	SpecialistDialog specialistDialog;


	@Override
	protected void onMenuClick() {
		// 年龄选择
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DateSelectListener(this), "");
		dialog.show();

	}

	public void initViews() {
		// A missing birthday or a month age of 0 falls back to 1, so the previous-month check
		// below always starts from at least 1.
		if (!TextUtils.isEmpty(UserSession.birthday)
				&& DateUtil.getMonthAge(UserSession.birthday) != 0) {
			monthId = DateUtil.getMonthAge(UserSession.birthday);
			currentMonth = monthId;
		} else {
			monthId = 1;
			currentMonth = monthId;
		}

		findViewById(R.id.btn_gp_forntmonth).setOnClickListener(this);
		findViewById(R.id.btn_gp_nextmonth).setOnClickListener(this);
		findViewById(R.id.btn_growup_record).setOnClickListener(this);
		findViewById(R.id.btn_specialist_estimate).setOnClickListener(this);
		heightView = (TextView) findViewById(R.id.tv_baby_height);
		weightView = (TextView) findViewById(R.id.tv_baby_weight);
		featureView = (TextView) findViewById(R.id.tv_body_feature);
		remarksView = (TextView) findViewById(R.id.tv_baby_remarks);
		ageView = (TextView) findViewById(R.id.tv_gp_age);
		headerImage = (ImageView) findViewById(R.id.img_header);
		ImageOptions.imageLoader.displayImage(UserSession.headUrl, headerImage,
				ImageOptions.stubOptions, ImageOptions.loadingListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 上个月的成长卡片
		case R.id.btn_gp_forntmonth:
			// Going back from month 1 reaches 0. The code then shows a toast and restores 1
			// without loading.
			currentMonth--;
			if (currentMonth == 0) {
				Toast.makeText(this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
				currentMonth = 1;
			} else {
				new GrowthIndexTask(this, true).execute(11);
			}
			break;
		// 查询当前的成长数据
		case R.id.btn_gp_nextmonth:
			currentMonth++;
			// There is no upper bound here; each tap increments the month and starts a load.
			new GrowthIndexTask(this, true).execute(12);
			break;
		// 专家评估
		case R.id.btn_specialist_estimate:
			if (TextUtils.isEmpty(UserSession.userId)) {
				ToastUtil.show(getApplicationContext(), R.string.go_to_login);
			} else {
				// Any bindStatus other than 2 stops here with a toast, and the dialog is not
				// created.
				if (UserSession.bindStatus != 2) {
					Toast.makeText(this, R.string.apply_bind_info, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				specialistDialog = new SpecialistDialog(this);
				specialistDialog.setOnPickListener(new GrowthIndexPickListener(this));
				specialistDialog.show();
			}
			break;
		// 成长历史曲线
		case R.id.btn_growup_record:
			Intent intent = new Intent(this, KindGrowUpHistoryActivity.class);
			// The history screen treats this exact flag as a mode and fetches its own data instead
			// of reading "datas". It receives monthId, the starting month age, not currentMonth.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("monthId", monthId);
			startActivity(intent);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	/**
	 * 初始化数据
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_grow_up);
		titleView.setText(R.string.main_growup_card);

		onStateChanged(false);// 恢复按钮样式
		// 年龄选择按钮初始化
		setMenuVisible(true);
		menuView.setText(R.string.select_age);
		menuView.setBackgroundResource(R.drawable.app_kind_menu_selector);

		// 初始化数据
		initViews();
		// Without network only a toast is shown and no task runs.
		if(!NetworkUtil.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_is_notaviable), Toast.LENGTH_LONG).show();
		}else{
			// 初始化数据
			new GrowthIndexTask(this, true).execute(1);
		}
	}
}

/*
 * Shows one evaluation report for the type passed in the "type" extra: the latest one (evalId 0)
 * or a historical one opened from the list screen. loadData fetches it from getEvalResult.do
 * unless a report is already held. The callback passes the reply's data through parseReport into
 * report, and showReport fills the header, date, text sections and advice list, hiding each text
 * view whose field is empty. Buttons launch FocusEvaluationActivity in start, continue or
 * reference mode, or a knowledge search for the type's keyword, and the right title action opens
 * the history list. When a launched screen returns 10015, the report is reloaded and 10015 is
 * passed back to this screen's own caller.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.AdviseAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Advise;
import com.calrevex.child.bean.TestReport;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 测评报告(focus/ADHD)
 *
 */
public class FocusTestReportActivity extends BaseActivity {

	// 测评类型（2：集中力，其他：ADHD）
	public int evalType = 2;

	/**
	 * Id of the report to show; 0, the default when the extra is absent, asks the server for the
	 * latest one.
	 */
	private int evalId = 0;

	private ViewGroup emptyLayout;
	private ViewGroup contentLayout;
	private ImageView headView;
	private TextView childNameView;
	private TextView childInfoView;
	private TextView testDateView;
	private TextView descView;
	private TextView problemTitleView;
	private TextView problemContentView;
	private TextView adviseView;
	private ListView adviseListView;

	private ConfirmDialog retestDialog;

	private TestReport report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_focus_report);

		rightTitleView.setText(R.string.more);

		// Missing extras fall back to type 2 and id 0, so by default the latest type 2 report is
		// shown.
		evalType = getIntent().getIntExtra("type", 2);
		evalId = getIntent().getIntExtra("id", 0);

		// Any type other than 2 gets the ADHD title, which matches the keyword choice in onClick.
		if (evalType == 2) {
			titleView.setText(R.string.my_focus);
		} else {
			titleView.setText(R.string.my_adhd);
		}

		emptyLayout = (ViewGroup) findViewById(R.id.a_focus_report_lay_empty);
		contentLayout = (ViewGroup) findViewById(R.id.a_focus_report_lay_content);
		headView = (ImageView) findViewById(R.id.a_focus_report_iv_head);
		childNameView = (TextView) findViewById(R.id.a_focus_report_tv_child_name);
		childInfoView = (TextView) findViewById(R.id.a_focus_report_tv_child_info);
		testDateView = (TextView) findViewById(R.id.a_focus_report_tv_test_date);
		descView = (TextView) findViewById(R.id.a_focus_report_tv_desc);
		problemTitleView = (TextView) findViewById(R.id.a_focus_report_tv_problem_title);
		problemContentView = (TextView) findViewById(R.id.a_focus_report_tv_problem_content);
		adviseView = (TextView) findViewById(R.id.a_focus_report_tv_problem_advise);
		adviseListView = (ListView) findViewById(R.id.a_focus_report_lv_advise);

		findViewById(R.id.a_focus_report_btn_test).setOnClickListener(this);
		findViewById(R.id.a_focus_report_btn_retest).setOnClickListener(this);
		findViewById(R.id.a_focus_report_look_question).setOnClickListener(this);
		findViewById(R.id.a_focus_report_look_more_advise).setOnClickListener(this);

		loadData();

	}

	@Override
	protected void loadData() {
		super.loadData();
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (report == null) {
				loadReport();
			} else {
				showReport();
			}
		} else {
			// 断网，显示断网视图
			enableStatusView(true);
			setStatusType(1);
		}
	}

	/**
	 * 获取报告信息
	 */
	private void loadReport() {
		JsonCallback callback = new JsonCallback(this, true, true) {

			@Override
			public void onSuccess(String t, Call call, Response response) {
				super.onSuccess(t, call, response);

				ApiResult apiResult = ResponseParser.parse(t);
				// The report is parsed only when a result exists, its code is not 10001 and it
				// carries data. Otherwise a toast and the empty layout are shown, and report keeps
				// its earlier value.
				if (apiResult != null && apiResult.code != 10001 && apiResult.data != null) {
					// 已获取到报告信息，显示报告信息
					parseReport(apiResult.data);
				} else {
					// 没有获取到报告信息，提示并显示空信息提示
					ToastUtil.show(FocusTestReportActivity.this, R.string.no_data);
					emptyLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				// 错误，显示错误视图
				enableStatusView(true);
				setStatusType(2);
			}

			@Override
			public void onNoNetwork() {
				super.onNoNetwork();
				// 无网络，显示断网视图
				enableStatusView(true);
				setStatusType(1);
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
		params.put("evalType", evalType);
		// evalId is sent even when it is 0, so the same endpoint serves both the latest report and
		// a specific one.
		params.put("evalId", evalId);

		new HttpRequest().request(this, "evaluation/client/getEvalResult.do", params, callback);
	}

	/**
	 * 解析报告
	 */
	private void parseReport(Object o) {
		try {
			// data is turned back into JSON text with toString before Gson maps it. A mapping
			// failure is only logged, so the screen keeps whatever it showed before.
			report = new Gson().fromJson(o.toString(), TestReport.class);
			showReport();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 展示报告
	 */
	private void showReport() {
		if (report != null) {
			// The history action is offered only for the latest report, so a report opened from
			// the history list does not offer another jump into history.
			if (evalId == 0) {
				// 显示最新一次评测记录
				setRightViewVisible(true);
			} else {
				// 显示历史评测记录
				setRightViewVisible(false);
			}

			emptyLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);

			// 头像
			ImageOptions.imageLoader.displayImage(AppConfig.childAvatar, headView, ImageOptions.getOptions(R.drawable.head_img_default));
			// 孩子信息
			childInfoView.setText(String.format(getString(R.string.child_info_format), AppConfig.sex, report.evalAge));
			childNameView.setText(AppConfig.childName);
			// 测评日期
			testDateView.setText(String.format(getString(R.string.test_date_format), DateUtil.format(report.evalDate)));
			// 综合描述
			if (TextUtils.isEmpty(report.resultTotal)) {
				descView.setVisibility(View.GONE);
			} else {
				descView.setText(report.resultTotal);
			}
			// 需要注意的问题
			if (TextUtils.isEmpty(report.resultButTitle)) {
				problemTitleView.setVisibility(View.GONE);
			} else {
				problemTitleView.setText(report.resultButTitle);
			}
			if (TextUtils.isEmpty(report.resultButContent)) {
				problemContentView.setVisibility(View.GONE);
			} else {
				problemContentView.setText(report.resultButContent);
			}
			// 推荐医院
			if (TextUtils.isEmpty(report.recomHospital)) {
				adviseView.setVisibility(View.GONE);
			} else {
				adviseView.setText(report.recomHospital);
			}
			// 推荐建议
			List<Advise> advises = report.recomList;
			// A new adapter is built on every showReport call, replacing the previous advice list
			// entirely.
			AdviseAdapter adapter = new AdviseAdapter(this, advises);
			adviseListView.setAdapter(adapter);

		} else {
			// 没有数据，显示空信息图
			ToastUtil.show(FocusTestReportActivity.this, R.string.no_data);
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			// Without a report the history action is also hidden, so only the empty layout remains
			// usable.
			setRightViewVisible(false);
		}
	}
	

	/**
	 * Overrides the base class hook for the right title action. Its request code 3 is not checked
	 * in onActivityResult, which reacts only to result 10015.
	 */
	@Override
	protected void openHistory() {
		// 历史测评
		startActivityForResult(new Intent(this, FocusTestReportListActivity.class).putExtra("type", evalType), 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即测评/重新测评
		case R.id.a_focus_report_btn_test:
			startEvaluation(1);
			break;
		// 重新测评/继续测评
		case R.id.a_focus_report_btn_retest:
			// If a record already exists, the user chooses between continue and restart in the
			// dialog; otherwise a fresh evaluation starts directly.
			if (report.hasEval > 0) {
				showRetestDialog();
			} else {
				startEvaluation(1);
			}
			break;
		// 测评参考
		case R.id.a_focus_report_look_question:
			startEvaluation(3);
			break;
		// 查看更多建议
		case R.id.a_focus_report_look_more_advise:
			// The search keyword follows the type: the focus string for type 2, the ADHD string
			// for any other type.
			startActivity(new Intent(this, HealthKnowledgeSearchResultActivity.class).putExtra("keywords", getString(evalType == 2 ? R.string.focus : R.string.ADHD)));
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Handed to the retest dialog; runs startEvaluation in mode 2, the continue mode.
	 */
	private View.OnClickListener continueListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startEvaluation(2);
		}
	};

	/**
	 * Handed to the retest dialog; runs startEvaluation in mode 1, which starts over.
	 */
	private View.OnClickListener startListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startEvaluation(1);
		}
	};

	/**
	 * 开始评测
	 */
	private void startEvaluation(int type) {
		Intent intent = new Intent(this, FocusEvaluationActivity.class);
		intent.putExtra("type", evalType);
		intent.putExtra("view_type", type);
		// Mode 3 also passes the current report's evalId and sets isFromReportPage to false; modes
		// 1 and 2 set it to true. Every mode uses request code 1.
		if (type == 3) {
			intent.putExtra("evalId", report.evalId);
			intent.putExtra("isFromReportPage", false);
		} else {
			intent.putExtra("isFromReportPage", true);
		}
		startActivityForResult(intent, 1);
	}

	/**
	 * 重新测评/继续测评对话框
	 */
	private void showRetestDialog() {
		// The dialog is built once and reused, so its listeners and button texts are set only on
		// first use.
		if (retestDialog == null) {
			retestDialog = new ConfirmDialog(this, continueListener, startListener);
			retestDialog.setConfirmText(R.string.go_on_test);
			retestDialog.setCancelText(R.string.retest);
		}
		retestDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 10015) {
			// 已刷新结果，重新加载信息
			loadReport();
			// Forwarding 10015 lets the list or entry screen that opened this one reload as well.
			setResult(10015);
		}
	}
}

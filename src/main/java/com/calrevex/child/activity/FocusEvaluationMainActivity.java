/*
 * Shows the entry screen for evaluation type 2. onCreate wires the views and calls loadData, which
 * fetches the evaluation summary from getEvalInfo.do, or redraws it if a summary is already held.
 * A successful reply goes through parseInfo, which reads the JSON "body" field into
 * evaluationInfo. It then goes to showInfo, which fills the image, description and count and
 * decides which buttons appear. The buttons open FocusEvaluationActivity or
 * FocusTestReportActivity for a result, and result code 10015 from any of them re-requests the
 * summary; offline or failed requests switch to the status view.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.EvaluationInfo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 集中力测评首页
 *
 */

public class FocusEvaluationMainActivity extends BaseActivity {

	// 测评类型（2：集中力）
	public int evalType = 2;

	private ImageView evalImageView;
	private TextView descView;
	private TextView numView;
	private Button testButton;
	private Button retestButton;
	private Button myFocusButton;

	/**
	 * Last summary parsed from the server; loadData treats null as "not fetched yet" and requests
	 * it.
	 */
	private EvaluationInfo evaluationInfo;

	/**
	 * Created on the first request and reused by every later loadEvalInfo call, including reloads
	 * triggered from onActivityResult.
	 */
	private JsonCallback infoCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_focus_main);
		// Content stays hidden until showInfo has data, so nothing half-filled shows while the
		// request runs or after it fails.
		contentView.setVisibility(View.GONE);

		evalImageView = (ImageView) findViewById(R.id.a_focus_main_iv);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) evalImageView.getLayoutParams();
		// The image height is set to the screen width in pixels; for example, a 1080 px wide
		// screen gives a 1080 px tall image.
		lp.height = NetworkUtil.getScreenWidth(this);
		evalImageView.setLayoutParams(lp);

		descView = (TextView) findViewById(R.id.a_focus_main_tv_desc);
		numView = (TextView) findViewById(R.id.a_focus_main_tv_num);
		testButton = (Button) findViewById(R.id.a_focus_main_btn_1);
		retestButton = (Button) findViewById(R.id.a_focus_main_btn_2);
		myFocusButton = (Button) findViewById(R.id.a_focus_main_btn_my_focus);

		myFocusButton.setOnClickListener(this);
		testButton.setOnClickListener(this);
		retestButton.setOnClickListener(this);

		titleView.setText(R.string.focus_test);
		myFocusButton.setText(R.string.my_focus);

		loadData();
	}

	@Override
	protected void loadData() {
		super.loadData();

		if (NetworkUtil.isNetworkAvailable(this)) {
			if (evaluationInfo == null) {
				loadEvalInfo();
			} else {
				showInfo();
			}
		} else {
			// 断网，显示断网视图
			enableStatusView(true);
			// Status type 1 is used for the offline view both here and in onNoNetwork, and type 2
			// for request errors.
			setStatusType(1);
		}
	}

	/**
	 * 获取评测信息
	 */
	private void loadEvalInfo() {
		if (infoCallback == null) {
			infoCallback = new JsonCallback(this, true, true) {

				@Override
				public void onSuccess(String t, Call call, Response response) {
					super.onSuccess(t, call, response);
					parseInfo(t);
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
		}

		Map<String, Object> params = new HashMap<String, Object>();
		// An empty or null child id is sent as "0" rather than left out.
		params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
		params.put("evalType", evalType);

		new HttpRequest().request(this, "evaluation/client/getEvalInfo.do", params, infoCallback);
	}

	/**
	 * 解析评测信息
	 */
	private void parseInfo(String t) {
		try {
			if (TextUtils.isEmpty(t)) {
				ToastUtil.show(this, R.string.no_data);
				return;
			}

			// getString throws if "body" is missing, which lands in the catch and is only logged.
			// A JSON null body comes back as the text "null", so that case is also treated as no
			// data.
			JSONObject jsonObject = new JSONObject(t.toString());
			String personInfo = jsonObject.getString("body");
			if (TextUtils.isEmpty(personInfo) || "null".equals(personInfo)) {
				ToastUtil.show(this, R.string.no_data);
				return;
			}

			evaluationInfo = new Gson().fromJson(personInfo, EvaluationInfo.class);
			if (evaluationInfo != null) {
				showInfo();
			} else {
				ToastUtil.show(this, R.string.no_data);
			}

		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 绘制评测信息
	 */
	private void showInfo() {
		contentView.setVisibility(View.VISIBLE);

		ImageOptions.imageLoader.displayImage(evaluationInfo.evalImage, evalImageView, ImageOptions.defaultOptions);
		descView.setText(evaluationInfo.evalDesc);
		numView.setText(String.valueOf(evaluationInfo.evalNum));
		// Any positive hasEval counts as having a record: the retest button is shown and the main
		// button gets the continue label.
		if (evaluationInfo.hasEval > 0) {
			// 有过评测记录的才需显示重测按钮
			retestButton.setVisibility(View.VISIBLE);
			testButton.setText(R.string.go_on_test);
		} else {
			retestButton.setVisibility(View.GONE);
			testButton.setText(R.string.right_now_test);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即测评/继续测评
		case R.id.a_focus_main_btn_1:
			// Only hasEval exactly 1 sends view_type 2 (continue); any other value, including 0,
			// sends view_type 1 (start). Both use request code 1.
			if (evaluationInfo.hasEval == 1) {
				// 继续测评
				startActivityForResult(new Intent(this, FocusEvaluationActivity.class).putExtra("type", evalType).putExtra("view_type", 2), 1);
			} else {
				// 开始测评
				startActivityForResult(new Intent(this, FocusEvaluationActivity.class).putExtra("type", evalType).putExtra("view_type", 1), 1);
			}
			break;
		// 重新测评
		case R.id.a_focus_main_btn_2:
			// Retest always starts a fresh evaluation with view_type 1, under request code 2.
			startActivityForResult(new Intent(this, FocusEvaluationActivity.class).putExtra("type", evalType).putExtra("view_type", 1), 2);
			break;
		// 我的测评
		case R.id.a_focus_main_btn_my_focus:
			startActivityForResult(new Intent(this, FocusTestReportActivity.class).putExtra("type", evalType), 3);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is ignored, so any of the three launched screens can trigger a refresh
		// by returning 10015.
		if (resultCode == 10015) {
			// 已改变结果，重新获取评测信息
			loadEvalInfo();
		}
	}
}

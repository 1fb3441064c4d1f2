/*
 * Fetches the evaluation summary for the current child and evalType, then shows its image,
 * description, count and a button state that depends on hasEval. The content stays hidden until
 * data arrives; no network shows error type 1 and a failed request shows error type 2. The test
 * and retest buttons open FocusEvaluationActivity in one of two view modes, and the report button
 * opens FocusTestReportActivity. A result code of 10015 from any of these screens triggers a
 * refetch.
 */
package com.calrevex.child.activity;

import android.content.Context;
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
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 测试主界面
 * 
 * */
public class HyperactivityMainActivity extends BaseActivity {

	private ImageView evalImage;
	private TextView descView;
	private TextView numView;
	private Button testButton;
	private Button retestButton;
	private Button myFocusButton;

	private EvaluationInfo evalInfo;
	private JsonCallback evalCallback;

	/**
	 * Sent as "evalType" in the request and passed as the "type" extra to the screens this one
	 * opens; the default is 1.
	 */
	public int evalType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_focus_main);

		// Hidden until showEvaluationInfo runs, so failures leave only the error view visible.
		contentLayout.setVisibility(View.GONE);

		evalImage = (ImageView) findViewById(R.id.a_focus_main_iv);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) evalImage
				.getLayoutParams();
		// The image height comes from NetworkUtil.getImageHeight instead of the layout.
		params.height = NetworkUtil.getImageHeight(this);
		evalImage.setLayoutParams(params);

		descView = (TextView) findViewById(R.id.a_focus_main_tv_desc);
		numView = (TextView) findViewById(R.id.a_focus_main_tv_num);

		testButton = (Button) findViewById(R.id.a_focus_main_btn_1);
		retestButton = (Button) findViewById(R.id.a_focus_main_btn_2);
		myFocusButton = (Button) findViewById(R.id.a_focus_main_btn_my_focus);

		myFocusButton.setOnClickListener(this);
		testButton.setOnClickListener(this);
		retestButton.setOnClickListener(this);

		titleView.setText(R.string.ADHD_test);
		myFocusButton.setText(R.string.my_adhd);

		reload();
	}

	@Override
	protected void reload() {
		super.reload();
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
			// An already loaded evalInfo is shown again without a new request; with no network,
			// the error view appears even if data was loaded.
			if (evalInfo == null)
				requestEvaluationInfo();
			else
				showEvaluationInfo();
		} else {
			setErrorVisible(true);
			showErrorType(1);
		}
	}

	/**
	 * 从服务器获取评估信息
	 */
	private void requestEvaluationInfo() {
		if (evalCallback == null) {
			// Built once and reused for later requests, including the refetch from
			// onActivityResult.
			evalCallback = new JsonCallback(this, true, true) {

				@Override
				public void onSuccess(String s, Call call, Response response) {
					super.onSuccess(s, call, response);
					parseEvaluationInfo(s);
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
					HyperactivityMainActivity.this.setErrorVisible(true);
					HyperactivityMainActivity.this.showErrorType(2);
				}

				@Override
				public void onNoNetwork() {
					super.onNoNetwork();
					HyperactivityMainActivity.this.setErrorVisible(true);
					HyperactivityMainActivity.this.showErrorType(1);
				}

			};
		}

		Map map = new HashMap<>();
		map.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
		map.put("evalType", evalType);
		printParams(new Gson().toJson(map));
		new HttpRequest().post(this, "evaluation/client/getEvalInfo.do", map, evalCallback);
	}

	/**
	 * 解析数据
	 * 
	 * @param body
	 */
	private void parseEvaluationInfo(Object body) {
		try {
			// Reads the "body" field of the response; an empty value or the literal text "null"
			// shows a no-data toast. Parse errors are only logged, so the content stays hidden.
			JSONObject object = new JSONObject(body.toString());
			String body2 = object.getString("body");
			if (TextUtils.isEmpty(body2) || "null".equals(body2)) {
				ToastUtil.show(this, R.string.no_data);
				return;
			}

			evalInfo = new Gson().fromJson(body2, EvaluationInfo.class);
			if (evalInfo != null)
				showEvaluationInfo();
			else
				ToastUtil.show(this, R.string.no_data);
		} catch (Exception e) {
			LogUtil.printException(e);
		}
	}

	/**
	 * 显示数据
	 */
	private void showEvaluationInfo() {
		contentLayout.setVisibility(View.VISIBLE);

		// 显示图片
		ImageOptions.imageLoader.displayImage(evalInfo.evalImage, evalImage,
				ImageOptions.displayOptions);

		descView.setText(evalInfo.evalDesc);
		numView.setText(String.valueOf(evalInfo.evalNum));

		// Any hasEval above 0 shows the retest button and relabels the main button.
		if (evalInfo.hasEval > 0) {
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
		case R.id.a_focus_main_btn_1:
			// Only hasEval equal to 1 opens the evaluation in view_type 2; every other value opens
			// view_type 1.
			if (evalInfo.hasEval == 1) {
				startActivityForResult(new Intent(this,
						FocusEvaluationActivity.class)//
						.putExtra("type", evalType)//
						.putExtra("view_type", 2),
						1);
			} else {
				startActivityForResult(new Intent(this,
						FocusEvaluationActivity.class)//
						.putExtra("type", evalType)//
						.putExtra("view_type", 1), 1);
			}
			break;
		case R.id.a_focus_main_btn_2:
			// Retest always opens view_type 1, with request code 2.
			startActivityForResult(new Intent(this,
					FocusEvaluationActivity.class)//
					.putExtra("type", evalType)//
					.putExtra("view_type", 1), 2);
			break;
		case R.id.a_focus_main_btn_my_focus:
			startActivityForResult(new Intent(this, FocusTestReportActivity.class)//
					.putExtra("type", evalType), 3);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; a result code of 10015 from any screen reloads and
		// replaces evalInfo.
		if (resultCode == 10015)
			requestEvaluationInfo();
	}

}

/*
 * Fetches checkup advice for the keywords and titles passed as intent extras and lists it.
 * requestAdvise builds a parameter object holding the device, the app version and a body with user
 * id, keywords and titles. It serialises this with Gson into one "jsonStr" parameter and sends a
 * GET through NetworkTask, using ExaminationAdviseLoader as callback. handleResponse parses the
 * reply into advises and shows either a list adapter or the empty view. The parameter object and
 * the callback are built once and reused; each request replaces only the body.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.ExaminationAdviseAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AppVersion;
import com.calrevex.child.bean.ExaminationAdvise;
import com.calrevex.child.bean.ExaminationAdviseBodyParam;
import com.calrevex.child.bean.ExaminationAdviseParam;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DeviceManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 体检建议
 */
public class ExaminationAdviseActivity extends BaseActivity {
	PullToRefreshListView refreshView;
	ListView listView;
	View emptyView;

	private List<ExaminationAdvise> advises;
	private ExaminationAdviseAdapter adapter;
	private String keywords, titles;// 体检的关键字和目标列表

	private ExaminationAdviseParam requestParam;
	private BaseCallback requestCallback;

	private OnClickListener itemClickListener = new ExaminationAdviseClickListener(this);

	/**
	 * Expects {"body": {"list": [...]}}. Null or empty data, a "null" body, or an empty list
	 * string leave the screen unchanged. A missing key makes getString throw, and the exception is
	 * caught and logged below.
	 */
	void handleResponse(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject response = new JSONObject(data);
				String bodyStr = response.getString("body");
				// getString returns the text "null" for a JSON null, so this check keeps
				// getJSONObject from being reached in that case.
				if (!TextUtils.isEmpty(bodyStr) && !"null".equals(bodyStr)) {
					JSONObject body = response.getJSONObject("body");
					if (body != null) {
						String jsonData = body.getString("list");
						if (!TextUtils.isEmpty(jsonData)) {
							// ExaminationAdviseListType supplies the generic List type that Gson
							// needs to build typed elements.
							advises = new Gson().fromJson(jsonData, new ExaminationAdviseListType(this).getType());
							if(advises == null || advises.isEmpty()){
								ToastUtil.show(this, R.string.no_data);
								
								// Removing the adapter hides results from an earlier load behind
								// the empty view.
								listView.setAdapter(null);
								emptyView.setVisibility(View.VISIBLE);
							}else{
								emptyView.setVisibility(View.GONE);
								
								adapter = new ExaminationAdviseAdapter(this, advises, itemClickListener);
								listView.setAdapter(adapter);
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	final void requestAdvise() {
		// The callback is created on the first request and reused by every later one.
		if (requestCallback == null) {
			requestCallback = new ExaminationAdviseLoader(this, this);
		}

		if (requestParam == null) {
			requestParam = new ExaminationAdviseParam();
			// The device and app version are captured only on the first request; later requests
			// reuse the same values.
			requestParam.deviceInfo = DeviceManager.getInstance().getFirstDevice();
			requestParam.appVersion = AppVersion.getInstance(this);
		}

		ExaminationAdviseBodyParam body = new ExaminationAdviseBodyParam();
		// A null or empty user id is sent as "0".
		body.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
		body.keywords = keywords;
		body.titles = titles;

		// Replacing the body on each call means every request sends the current user id, keywords
		// and titles.
		requestParam.body = body;

		RequestParams params = new RequestParams();
		params.put("jsonStr", new Gson().toJson(requestParam));
		params.logParams();

		// The serialised JSON travels as the jsonStr query parameter of a GET request.
		new NetworkTask(this, true).executeRequest(RequestMethod.GET, "http://api.app.example/app-api/phyCheck/client/getSuggestion.do", params,
				requestCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_examination_advise);

		titleView.setText(R.string.examination_advise);
		
		keywords = getIntent().getStringExtra("keywords");
		titles = getIntent().getStringExtra("titles");

		refreshView = (PullToRefreshListView) findViewById(R.id.a_examination_advise_lv);
		emptyView = findViewById(R.id.a_examination_advise_lay_empty);
		listView = (ListView) refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(new ExaminationAdviseRefreshListener(this));

		// On a new instance advises is still null, so the first request is sent as soon as the
		// views are ready.
		if (advises == null) {
			requestAdvise();
		}
	}
	
}

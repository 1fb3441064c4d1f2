/*
 * Asks the version service whether a newer build exists, sending the package name, device type and
 * current version number, and parses the reply with ResponseParser.parseVersionUpdate.
 */
package com.calrevex.child.util.http;

import android.content.Context;

import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;

import java.io.InputStream;

public class AppVersionRequest extends BaseCallback{

	private String appVersionUrl = "http://beta.app.example/V_1_1_0/appversion.asmx";
	private String appVersionMethod = "App_Version";
	
	public AppVersionRequest(Context context, boolean showLoading) {
		super(context, showLoading);
	}

	@Override
	public Object parseResponse(InputStream is, RequestParams requestParams) {
		return ResponseParser.parseVersionUpdate(is);
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
	}
	
	public void checkVersion() {
		RequestParams params = new RequestParams();
		params.put("AppName", context.getPackageName());
		params.put("DeviceType", 2);
		params.put("VersionNum", NetworkUtil.getVersionNum(context));
		params.logParams();
		// The NetworkTask itself shows no loading dialog; showLoading only reaches BaseCallback.
		NetworkTask task = new NetworkTask(context, false);
		// NetworkTask joins the base URL and method name with a slash.
		task.executeRequest(RequestMethod.POST, appVersionUrl, appVersionMethod, params, this);
	}
}

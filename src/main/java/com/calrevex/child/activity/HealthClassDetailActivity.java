/*
 * Shows a health course page in the inherited WebView and sends a captcha request for the current
 * user and course. onCreate reads the course id, installs a WebViewClient that keeps http and
 * https links inside the view and hands other schemes to the system, then calls loadCaptcha.
 * loadContent loads the inherited url when a network is available and shows error type 1
 * otherwise. A failed page load shows error type 2.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Description: 健康课堂的课程详情页  健康课程WEBVIEW显示
 */
public class HealthClassDetailActivity extends BaseWebActivity {
	private Map requestParams;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		LogUtil.logDebug("url======"+url);
		// Read before loadCaptcha below, which adds it to the request only when it is non-empty.
		courseId=getIntent().getStringExtra("courseID");
		setWebViewClient(new WebViewClient() {// 使用WebViewClient让所有的连接依然用WebView显示
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/* 当不是正常的网页地址时才用其他方式打开 */
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					try {
						/* 使用Intent打开该地址 */
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						LogUtil.logException(e);
					}
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				showErrorView(true);
				setErrorType(2);
			}
		});
		loadCaptcha(false);
    }  
  
    @Override
    protected void loadContent() {
        super.loadContent();
        if (NetworkUtil.isNetworkAvailable(HealthClassDetailActivity.this)) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
				LogUtil.logException(e);
            }
        } else {
            showErrorView(true);
            setErrorType(1);
        }
    }
	private JsonCallback captchaCallback;
	private String courseId;

	/**
	 * The parameter map is reused across calls; the request is skipped when userId does not
	 * parse as an int.
	 */
	private void loadCaptcha(boolean destroyOnCancel){
		if(captchaCallback == null){
			// Built on the first call with that call's destroyOnCancel. Later calls reuse it, so
			// the flag they pass has no effect.
			captchaCallback = new JsonCallback(HealthClassDetailActivity.this,destroyOnCancel,false){
				@Override
				public void onSuccess(String body, Call call, Response response) {
					super.onSuccess(body, call, response);
					if(body!=null&&!TextUtils.isEmpty(body)){
						try {
							JSONObject jsonObject=new JSONObject(body);
							// The response code is only logged; a missing code key throws, and
							// that exception is logged too.
							int code=jsonObject.getInt("code");
							LogUtil.logInfo("code:"+code);
						} catch (Exception e) {
							LogUtil.logException(e);
						}
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
				}
			};
		}
		if(requestParams == null){
			requestParams = new HashMap();
		}
		try {
			requestParams.put("userId", Integer.parseInt(AppConfig.userId));
		} catch (NumberFormatException e) {
			LogUtil.logException(e);
			return;
		}
		// The course id is sent only when it is non-empty.
		if(courseId != null && !"".equals(courseId)){
			requestParams.put("courseID", courseId);
		}
		new HttpRequest().get(this, "common/client/getCaptcha.do",requestParams,captchaCallback);
	}
}

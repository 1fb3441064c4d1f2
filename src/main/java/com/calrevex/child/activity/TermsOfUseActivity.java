/*
 * Shows the bundled help.html asset in a WebView with JavaScript enabled, set as the activity's
 * view under the terms-of-use title.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import yuerhelper.com.R;

import com.calrevex.child.base.BaseActivity;

public class TermsOfUseActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.terms_of_use);

		webView = new WebView(this);
		// The WebView background uses the app's content background color instead of the WebView
		// default.
		webView.setBackgroundColor(getResources().getColor(
				R.color.kind_content_bg));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/help.html");

		setView(webView);
	}

}

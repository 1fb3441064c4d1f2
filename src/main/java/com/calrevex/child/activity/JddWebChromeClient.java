/*
 * Copies each page title the WebView reports into the activity's title view, after the default
 * handling runs.
 */
package com.calrevex.child.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JddWebChromeClient extends WebChromeClient {
	
	final JDDContentActivity activity;
	
	JddWebChromeClient(JDDContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titleView.setText(title);
	}
}

/*
 * Keeps navigation inside the same WebView: every link loads there, and returning true stops the
 * system from handling the URL elsewhere.
 */
package com.calrevex.child.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class JddWebViewClient extends WebViewClient {

	final JDDContentActivity activity;
	
	JddWebViewClient(JDDContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}

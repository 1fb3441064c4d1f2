/*
 * Displays a knowledge page in a WebView with JavaScript enabled and exposes this activity to the
 * page as the Examination object. Script on the page can call lookMore to open the search results
 * screen for a keyword. The address comes from the "url" extra, or from the url of a
 * KnowledgeForWeb parcel under "Knowledge" when that extra is missing.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.KnowledgeForWeb;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

public class HealthKnowledgeWebActivity extends BaseActivity {
	public static final String ARG = "url";
	private WebView webView;

	private String url;

	LoadingDialog loadingDialog;

	@JavascriptInterface
	public void lookMore(String keywords) {
		if (!TextUtils.isEmpty(keywords)) {
			Intent intent = new Intent(this, HealthKnowledgeSearchResultActivity.class);
			intent.putExtra("keywords", keywords);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_health_knowledge_web);

		url = getIntent().getStringExtra(ARG);
		// The parcel is read only when the url extra is absent and the Knowledge extra exists.
		if (url == null && getIntent().hasExtra("Knowledge")) {
			url = ((KnowledgeForWeb) getIntent().getParcelableExtra("Knowledge")).url;
		}
		LogUtil.info("url=" + url);
		loadingDialog = new LoadingDialog(this);

		webView = (WebView) findViewById(R.id.a_health_knowledge_content_wb);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.addJavascriptInterface(this, "Examination");

		webView.setWebViewClient(new WebViewLinkClient(this));

		webView.setWebChromeClient(new WebChromeProgressClient(this));

		webView.loadUrl(url);
	}

}

/*
 * Shows one course in a WebView. The title and page address come from the "title" and "url"
 * extras, JavaScript and zoom are turned on, and each extra is applied only when non-empty.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

public class MyCourseDetailActivity extends BaseActivity {

	private WebView contentWebView;
	private TextView courseTitleView;
	private String courseUrl, courseTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.a_course_detail);
		titleView.setText(R.string.course_activity);

		Intent intent = getIntent();
		courseUrl = intent.getStringExtra("url");
		courseTitle = intent.getStringExtra("title");
		courseTitleView = (TextView) findViewById(R.id.a_couse_detail_title_textview);
		contentWebView = (WebView) findViewById(R.id.a_course_detail_content_webview);

		WebSettings webSettings = contentWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// Starts zoomed out, and SINGLE_COLUMN reflows content into one column the width of the
		// view.
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		if (!TextUtils.isEmpty(courseTitle)) {
			courseTitleView.setText(courseTitle);
		}
		// With no URL the WebView stays blank while the title may still show.
		if (!TextUtils.isEmpty(courseUrl)) {
			contentWebView.loadUrl(courseUrl);
		}
	}
}

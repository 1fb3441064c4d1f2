/*
 * Hosts a JavaScript-enabled WebView that opens a fixed https start page through this package's
 * own WebViewClient and WebChromeClient, and lets the back key step through page history before it
 * leaves the activity.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

public class JDDContentActivity extends BaseActivity {
	
	private WebView webView;

	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
       super.onCreate(savedInstanceState); 
       setView(R.layout.a_jdd_content); 
       webView = (WebView)findViewById(R.id.a_jdd_content_wb); 
       webView.getSettings().setJavaScriptEnabled(true);
       webView.setWebViewClient(new JddWebViewClient(this)); 
       webView.setWebChromeClient(new JddWebChromeClient(this));
       webView.loadUrl("https://www.baidu.com/"); 
    } 

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
       // Back goes to the previous page while one exists. When no history is left, the activity
       // handles back as usual.
       if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { 
           webView.goBack(); 
           return true; 
       } 
       return super.onKeyDown(keyCode, event); 
    } 

	

}

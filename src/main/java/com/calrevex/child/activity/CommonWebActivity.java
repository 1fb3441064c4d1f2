/*
 * Web screen on top of BaseWebActivity that may rewrite the incoming url through NetworkUtil,
 * applies a page id from the intent and installs its own WebViewClient. Web links stay in the same
 * WebView and other schemes are handed to the system. A certificate error cancels the load, a load
 * error shows the error view, and onReload then retries the same url.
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

import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;

public class CommonWebActivity extends BaseWebActivity {

    /**
     * Intent extra key for the page id applied in onCreate.
     */
    public static final String ARG_PAGEID = "ARG_PAGEID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prepareUrl runs before completeUrl; shouldPrepareUrl comes from the base class.
        if (shouldPrepareUrl) {
            url = NetworkUtil.prepareUrl(url);
            url = NetworkUtil.completeUrl(url);
        }
        LogUtil.debug("webview加载的url为:" + url);

        String pageId = getIntent().getStringExtra(ARG_PAGEID);
        if (!TextUtils.isEmpty(pageId)) {
            setPageId(pageId);
            applyPageId();
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Both branches return true, so the WebView never follows a link by itself: http
                // and https links are loaded explicitly, anything else becomes an ACTION_VIEW
                // intent, and if no app can open it the exception is only logged.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                    return true;
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                setErrorVisible(true);
                setErrorType(2);
            }
        });
    }

    @Override
    protected void onReload() {
        super.onReload();
        // Without network the error view is shown with type 1 instead of calling loadUrl.
        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        } else {
            setErrorVisible(true);
            setErrorType(1);
        }
    }

}

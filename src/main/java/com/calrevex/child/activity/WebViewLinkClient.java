/*
 * Keeps link navigation inside the same WebView. Each requested URL is loaded into the view that
 * asked for it.
 */
package com.calrevex.child.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewLinkClient extends WebViewClient {
    final HealthKnowledgeWebActivity activity;
    WebViewLinkClient(HealthKnowledgeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the URL has been handled, so it does not load it
        // itself.
        return true;
    }
}

/*
 * Ties the web page's loading progress to the activity's loading dialog and shows the page title
 * in the title view. The dialog is shown while progress is under 100 and dismissed when it reaches
 * 100.
 */
package com.calrevex.child.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeProgressClient extends WebChromeClient {
    final HealthKnowledgeWebActivity activity;

    WebChromeProgressClient(HealthKnowledgeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            // The progress callback fires many times per page. The isShowing checks keep show and
            // dismiss from running again while the dialog is already in that state.
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } else {
            if (!activity.loadingDialog.isShowing()) {
                activity.loadingDialog.show();
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Runs after the base handler and replaces the title view's text with the page's title.
        activity.titleView.setText(title);
    }
}

/*
 * Shows a child's examination report in a web view and lets the page call two native methods
 * through the "Examination" JavaScript name. onCreate takes the child and batch ids from the
 * intent, falling back to AppConfig.childId. When the base class has no url yet, it builds one
 * from a config entry chosen by childSource, adding the stored session token and a timestamp, and
 * then appends the batch id and app version. Link clicks are routed through loadOwnHostOnly, and
 * load errors show the error page.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PrefsUtil;

import yuerhelper.com.R;

public class ExaminationWebActivity extends BaseWebActivity {

    public static final String ARG = "childId";
    public static final String ARG_ID = "batchId";

    private String childId;
    private String batchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.examination_report);
        rightText.setText(R.string.more);

        childId = getIntent().getStringExtra(ARG);
        batchId = getIntent().getStringExtra(ARG_ID);
        if (TextUtils.isEmpty(childId)) {
            childId = AppConfig.childId;
        }

        // childSource 2 reads the "HhsMecH5" entry and every other value reads "mecH5". When the
        // entry is missing, url stays as the base class left it.
        if (TextUtils.isEmpty(url)) {
            BaseConfig config = null;
            if (AppConfig.childSource == 2) {
                config = ConfigManager.getInstance().getConfig("HhsMecH5");
            } else {
                config = ConfigManager.getInstance().getConfig("mecH5");
            }
            if (config != null) {
                url = config.getContent() + "?childId=" + childId + "&childSource=" + AppConfig.childSource + "&token=" + PrefsUtil.getString(PrefsUtil.SESSION_KEY)
                        + "&time=" + System.currentTimeMillis();
            }
        }

        // These parts start with "&", so they rely on url already carrying a query string, as the
        // built one does.
        if (!TextUtils.isEmpty(batchId)) {
            url += "&childMecId=" + batchId;
        }

        url += "&version=" + NetworkUtil.getAppVersion(MyApplication.getInstance());

        sendJson("{\"url\":\"" + url + "\"}");

        // Only methods marked @JavascriptInterface, lookMore and go2ReferralPage, can be called by
        // the page through this name.
        webView.addJavascriptInterface(this, "Examination");
        setWebClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself, leaving the
                // decision to loadOwnHostOnly.
                loadOwnHostOnly(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                titleView.setText(R.string.examination_report);
                showErrorPage(true);
                setLoadState(2);
            }
        });
    }

    @JavascriptInterface
    public void lookMore(String target) {
        // An empty keyword is ignored; any other keyword opens the knowledge search results for
        // it.
        if (TextUtils.isEmpty(target)) {
            return;
        }
        startActivity(new Intent(this, HealthKnowledgeSearchResultActivity.class).putExtra("keywords", target));
    }

    //h5调native
    @JavascriptInterface
    public void go2ReferralPage(String typeName) {
        if (!TextUtils.isEmpty(typeName))
            startActivity(new Intent(this, TransferTreatmentActivity.class).putExtra("typeName", typeName));
    }

    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, ExaminationManageActivity.class).putExtra("childId", childId));
    }
}

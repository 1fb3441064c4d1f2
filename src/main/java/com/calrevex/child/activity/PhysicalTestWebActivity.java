/*
 * Opens the physique test web page for one child inside BaseWebActivity. onCreate builds the page
 * URL from a config entry chosen by AppConfig.appType, the child id, the stored session token, a
 * timestamp, an optional batch id and the app version, then hands it to loadFromJson. Links stay
 * in the WebView through loadOwnHostOnly, and page scripts reach this activity as "Physical".
 * openTestMain opens PhysiqueTestMainActivity for the same child.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PrefsUtil;

import yuerhelper.com.R;

/**
 * 体测
 */
public class PhysicalTestWebActivity extends BaseWebActivity {

    private String childId;
    public static final String ARG = "childId";
    public static final String ARG_ID = "batchId";
    private String batchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.physique_test);
        rightView.setText(R.string.more);
        setShowWebTitle(false);
        webView.addJavascriptInterface(this, "Physical");
        // Every navigation is consumed and sent through loadOwnHostOnly; a load error restores the
        // title, shows the error view and sets load state 2.
        setWebClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadOwnHostOnly(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                titleView.setText(R.string.physique_test);
                showErrorView(true);
                setLoadState(2);
            }
        });
        childId = getIntent().getStringExtra(ARG);
        batchId = getIntent().getStringExtra(ARG_ID);
        // Falls back to AppConfig.childId when the intent carries no "childId".
        if (TextUtils.isEmpty(childId)) {
            childId = AppConfig.childId;
        }
        // The URL is built only when the base activity left it empty: the "HhsPecH5" entry when
        // appType is 2, otherwise "pecH5", followed by childID, token and the current time.
        if (TextUtils.isEmpty(url)) {
            BaseConfig config = null;
            if (AppConfig.appType == 2) {
                config = ConfigManager.getInstance().getConfig("HhsPecH5");
            } else {
                config = ConfigManager.getInstance().getConfig("pecH5");
            }
            if (config != null) {
                url = config.getContent() + "?childID=" + childId + "&token=" +
                        PrefsUtil.getString(PrefsUtil.SESSION_KEY) + "&time=" + System.currentTimeMillis();
            }
        }
        // 有批次ID时额外加入 infoID
        if (!TextUtils.isEmpty(batchId)) {
            url = url + "&infoID=" + batchId;
        }
        // The app version is appended in every case, after the optional infoID.
        url = url + "&version=" + NetworkUtil.getVersionName(MyApplication.getContext());
        loadFromJson("{\"url\":\"" + url + "\"}");
    }

    @Override
    protected void openTestMain() {
        startActivity(new Intent(this, PhysiqueTestMainActivity.class).putExtra("childId",
                childId));
    }

}

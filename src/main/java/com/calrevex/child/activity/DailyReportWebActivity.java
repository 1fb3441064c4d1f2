/*
 * Shows a child's daily report page in a WebView. For the default request type 0 it also builds
 * share data and a "more" button that opens a share dialog. The share url comes from the "dailyH5"
 * config with the child id, session token and loadTime appended, and the page loads that url plus
 * requestType=1. The page can call syncTime through the "DailyReport" JavaScript object to replace
 * loadTime and rebuild the share data; other request types load the url given in the "url" extra.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.KnowledgeForWeb;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.widget.ShareDialog;

import yuerhelper.com.R;

public class DailyReportWebActivity extends BaseWebActivity {

    /**
     * Intent key for the request type; 0 or absent selects the sharing path.
     */
    public static final String ARG_FLAG = "req_type";

    private KnowledgeForWeb shareData;
    private ShareDialog shareDialog;
    private int reqType = 0;
    /**
     * Sent as the time parameter of the share url; syncTime can replace it.
     */
    private long loadTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A title supplied through the base class is kept; the daily report title is used only
        // when it is empty.
        if (TextUtils.isEmpty(pageTitle)) {
            titleText.setText(R.string.daily_report);
        }

        loadTime = System.currentTimeMillis();

        reqType = getIntent().getIntExtra(ARG_FLAG, 0);
        if (reqType == 0) {
            buildShareData();

            // Written by concatenation with childId unquoted and the incoming url, before it is
            // replaced below: childId "12" gives {"childId":12,"url":"...","reqType":0}.
            String pathInfo = "{\"childId\":" + AppConfig.childId
                    + ",\"url\":\"" + url + "\",\"reqType\":" + reqType + "}";
            setPageInfo(pathInfo);

            // Without the "dailyH5" config shareData.url is null: no page is loaded (the status
            // says the request failed) and there is nothing to share.
            if (shareData.url != null) {
                url = shareData.url + "&requestType=1";
                showRightButton(true);
                rightButton.setText("");
                rightButton.setBackgroundResource(R.drawable.icon_more);
            }

        } else {
            url = getIntent().getStringExtra("url");

        }

        // the session token is masked before logging
        LogUtil.debug("url=" + String.valueOf(url).replaceAll("token=[^&]*", "token=***"));
        // Only methods marked JavascriptInterface, here syncTime, are callable from the page
        // through this object.
        webView.addJavascriptInterface(this, "DailyReport");
        // Links to the report's own host load inside this WebView; others open outside it.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadOwnHostOnly(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Resets the title to the daily report string before showing error type 2.
                titleText.setText(R.string.daily_report);
                setErrorVisible(true);
                setErrorType(2);
            }
        });

    }

    private void buildShareData() {
        shareData = new KnowledgeForWeb();
        // The title is the share title format filled with the child's name, and the image is the
        // child's avatar.
        shareData.title = String.format(getString(R.string.daily_report_share_title), AppConfig.childName);
        shareData.desc = (getString(R.string.daily_report_share_desc));
        shareData.image = AppConfig.childAvatar;
        BaseConfig config = ConfigManager.getInstance().getConfig("dailyH5");
        if (config != null) {
            // A missing config leaves shareData.url null, which onCreate checks before setting the
            // page url and showing the share button.
            shareData.url = (config.getContent() + "?" + "childId=" + AppConfig.childId
                    + "&token=" + PrefsUtil.getString(PrefsUtil.SESSION_KEY) +
                    "&time=" + loadTime);
        }
    }

    @Override
    protected void openConsult() {
        // The share dialog is created on first use and reused afterwards.
        showShareDialog();
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, null, null);
        }
        shareDialog.share(shareData);
    }

    @JavascriptInterface
    public void syncTime(long time) {
        // A time of 0 falls back to the current time; the share data is then rebuilt so its url
        // carries the new time.
        loadTime = time == 0 ? System.currentTimeMillis() : time;
        buildShareData();
    }

}

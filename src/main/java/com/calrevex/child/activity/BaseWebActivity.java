package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;

import yuerhelper.com.R;

/**
 * Base of the screens that show an H5 page: the "url" extra in a WebView under the title bar, with
 * the status view of the base screen for "no network" (1) and "load failed" (2). A subclass sets
 * its url and its WebViewClient in onCreate; the page is loaded once onCreate is done, and again
 * from the status view. A subclass that overrides one of the load hooks (onReload, reloadData,
 * refreshData, loadData, loadWebPage, loadContent) loads the page itself there; otherwise the url
 * is loaded here. The page title replaces the bar title unless a "title" extra was given.
 */
public class BaseWebActivity extends BaseActivity {

    /** The load hooks a subclass overrides when it loads the page itself. */
    private static final String[] loadHooks = {"onReload", "reloadData", "refreshData", "loadData",
            "loadWebPage", "loadContent"};

    protected String url;
    protected WebView webView;

    /**
     * Asks CommonWebActivity to format the url and add the session token to it; no screen asks for
     * it, so it stays false.
     */
    protected boolean shouldPrepareUrl;

    /** The statistics id of the page (ARG_PAGEID of CommonWebActivity). */
    protected String pageId;

    private boolean showWebTitle = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_base_web);
        url = getIntent().getStringExtra("url");

        webView = (WebView) findViewById(R.id.a_base_web_wv);
        WebSettings settings = webView.getSettings();
        // The pages call back into the screens through their JavaScript interfaces.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (showWebTitle && TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(title);
                }
            }
        });
    }

    /**
     * By now the subclass has set its url and its WebViewClient, so the first load starts here, the
     * same way as a click on the status view.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        reload();
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadWebPage();
    }

    protected void loadWebPage() {
        loadContent();
    }

    protected void loadContent() {
        if (!loadsPageItself()) {
            loadUrl();
        }
    }

    /**
     * Loads url, or shows the "no network" status without a network, and the "request failed"
     * status when the screen has no url to load.
     */
    private void loadUrl() {
        if (TextUtils.isEmpty(url)) {
            setErrorVisible(true);
            setErrorType(2);
        } else if (NetworkUtil.isNetworkAvailable(this)) {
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

    /**
     * True when the screen overrides one of the load hooks, and so loads the page itself.
     */
    private boolean loadsPageItself() {
        for (Class<?> c = getClass(); c != BaseWebActivity.class; c = c.getSuperclass()) {
            for (String hook : loadHooks) {
                try {
                    c.getDeclaredMethod(hook);
                    return true;
                } catch (NoSuchMethodException e) {
                    // not overridden by this class
                }
            }
        }
        return false;
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /**
     * Loads a link to the page's own host in the WebView, where the page's JavaScript bridge is;
     * any other link opens outside the app.
     */
    protected void loadOwnHostOnly(WebView view, String link) {
        String trustedHost = Uri.parse(url).getHost();
        if (trustedHost != null && trustedHost.equalsIgnoreCase(Uri.parse(link).getHost())) {
            view.loadUrl(link);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public void setWebClient(WebViewClient client) {
        setWebViewClient(client);
    }

    /**
     * False keeps the bar title the screen set instead of the page title.
     */
    public void setShowWebTitle(boolean show) {
        showWebTitle = show;
    }

    /** 1 no network, 2 load failed; the names are those of the different screens. */
    protected void setPageState(int type) {
        setErrorType(type);
    }

    protected void setLoadState(int type) {
        setErrorType(type);
    }

    protected void setPageId(String id) {
        pageId = id;
    }

    /**
     * Records the page id with the page parameters.
     */
    protected void applyPageId() {
        saveParams("{\"pageId\":\"" + pageId + "\"}");
    }

    /** The page parameters (a JSON text such as {"url":...}) under the names of the screens. */
    protected void setPageInfo(String json) {
        saveParams(json);
    }

    protected void recordParams(String json) {
        saveParams(json);
    }

    protected void loadFromJson(String json) {
        saveParams(json);
    }

    protected void sendJson(String json) {
        saveParams(json);
    }

    /**
     * The right view of the title bar ("more"): the screens open their own page from it.
     */
    @Override
    protected void onRightClick() {
        openConsult();
    }

    protected void openConsult() {
        openTestMain();
    }

    protected void openTestMain() {
    }

    /**
     * Called by an order page with the order to pay; the base pays nothing and answers false.
     */
    public boolean pay(String orderInfo) {
        return false;
    }
}

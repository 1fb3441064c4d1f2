/*
 * Shows a VIP service's detail page in the inherited web view and reports the commodity to the
 * server when the screen opens. Links with an http or https scheme stay in the web view, and any
 * other scheme is handed to the system as a view intent. SSL errors cancel the load, while other
 * load errors switch to an error state. loadData loads the url only when a network is available.
 * requestCommodityPop posts the user id and optional commodity id to the addCommodityPop endpoint
 * and only logs the returned code.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * vip会员服务详情
 */

public class VipServiceDetailActivity extends BaseWebActivity {

    /**
     * Built on the first request and reused afterwards.
     */
    private JsonCallback callback;

    private String commodityId;

    /**
     * Reused across requests and cleared each time, so values from an earlier call don't carry
     * over.
     */
    private Map params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("url======" + url);
        commodityId = getIntent().getStringExtra("commodityId");
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes such as tel: go to Intent.ACTION_VIEW. If no app can open the link, the
                // failure is only logged. Returning true keeps the web view from loading it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                    return true;
                }
                // Web links open in this same web view rather than in an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error stops the page from loading.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Switches to state 2, sets the service loading error text and resets the title to
                // the detail title.
                setLoading(true);
                showState(2);
                errorText.setText(R.string.error_loading_service);
                titleView.setText(R.string.vip_detail_detail);
            }

        });
        // Sent once per creation, independently of whether the page itself loads.
        requestCommodityPop(false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a network the web view is left untouched and state 1 is shown instead.
        if (NetworkUtil.isNetworkAvailable((Context) this)) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            setLoading(true);
            showState(1);
        }
    }


    /**
     * 请求商品进入弹出框
     */
    private void requestCommodityPop(boolean flush) {

        if (callback == null) {
            callback = new JsonCallback(this, flush, false) {
                @Override
                public void onSuccess(String data, Call call, Response response) {
                    super.onSuccess(data, call, response);
                    // Only the "code" field is read, and it is just logged. A body without it
                    // throws, and the exception is logged.
                    if (data != null && !TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int result = jsonObject.getInt("code");
                            LogUtil.e("code:" + result);
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (params == null) {
            params = new HashMap();
        } else {
            params.clear();
        }
        // The request is skipped when AppConfig.userId is not an integer string.
        try {
            // The server receives userId as an integer, not as the stored string.
            params.put("userId", Integer.parseInt(AppConfig.userId));
        } catch (NumberFormatException e) {
            LogUtil.e(e);
            return;
        }
        // commodityId is optional and is left out when the extra is absent or empty.
        if (commodityId != null && !"".equals(commodityId)) {
            params.put("commodityId", commodityId);
        }
        new HttpRequest().post(this, "mall/client/addCommodityPop.do", params, callback);

    }

}

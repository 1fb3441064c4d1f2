/*
 * Opens a service detail page in the shared web activity. It logs the page URL and records the
 * service id and URL as a small JSON string. It then installs a WebViewClient that decides how
 * links, SSL errors and load errors are handled.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrevex.child.util.LogUtil;

public class ServiceDetailWebActivity extends BaseWebActivity {

    public static final String SERVICE_ID = "id";
    private long serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.debug("url======" + url);
        // A missing extra yields 0, which gives a record such as {"id":0,"url":"..."} below.
        serviceId = getIntent ().getLongExtra ( SERVICE_ID,0 );

        recordParams("{\"id\":"+ serviceId + ",\"url\":\"" + url + "\"}");

        setWebClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-HTTP(S) links go to the system through ACTION_VIEW; if that throws, the
                // exception is logged and the page stays as it is. Returning true stops the
                // WebView from loading these links itself.
                if (!url.startsWith ( "http:" ) && !url.startsWith ( "https:" )) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse (url) );
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.printException(e);
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                setErrorVisible(true);
                setLoadState(2);
            }
        });
    }

}

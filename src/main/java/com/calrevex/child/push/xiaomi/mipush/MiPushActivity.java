/*
 * Handles a URI with scheme "haiziguo" by reading its "customize" query parameter and passing a
 * non-empty value to handlePushMessage from BaseActivity2.
 */
package com.calrevex.child.push.xiaomi.mipush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrevex.child.base.BaseActivity2;
import com.calrevex.child.util.LogUtil;

public class MiPushActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntentData();
    }

    private void handleIntentData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String urlString = uri.toString();
            LogUtil.b("urlString:"+urlString);
            if(!TextUtils.isEmpty(urlString) && uri.getScheme().equals("haiziguo")){
                String miPush_Json = uri.getQueryParameter("customize");
                LogUtil.b("miPush_Json:"+miPush_Json);
                if (!TextUtils.isEmpty(miPush_Json)) {
                    handlePushMessage(miPush_Json);
                }
            }
        }

    }
}

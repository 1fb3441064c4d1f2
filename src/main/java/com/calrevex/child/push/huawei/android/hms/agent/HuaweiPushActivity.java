/*
 * Reads the data URI of the intent that started this activity. When its scheme is haiziguo, it
 * passes the customize query parameter to handlePushMessage from BaseActivity2. A missing URI, any
 * other scheme, or an empty parameter leaves the method without passing anything on.
 */
package com.calrevex.child.push.huawei.android.hms.agent;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrevex.child.base.BaseActivity2;
import com.calrevex.child.util.LogUtil;

public class HuaweiPushActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从intent获取参数后続操作
        handlePushUri();
    }


    /**
     * 处理通知点击uri字符串
     */
    private void handlePushUri() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }

        //跳转的url
        String uriString = uri.toString();

        LogUtil.debug("urlString:" + uriString);
        if (!TextUtils.isEmpty(uriString)) {
            String scheme = uri.getScheme();
            if (scheme.equals("haiziguo")) {
                //通过Uri传递的数据
                String huaweiJson = uri.getQueryParameter("customize");
                LogUtil.debug("huaweiJson:" + huaweiJson);
                if (!TextUtils.isEmpty(huaweiJson)) {
                    handlePushMessage(huaweiJson);
                }
            }
        }
    }
}

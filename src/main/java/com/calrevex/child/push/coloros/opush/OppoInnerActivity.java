package com.calrevex.child.push.coloros.opush;

import android.os.Bundle;

import com.calrevex.child.base.BaseActivity2;
import com.calrevex.child.util.LogUtil;

public class OppoInnerActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取oppo推送的自定义字符串
        handleCustomizeMessage();
    }

    /**
     * 处理透传消息
     */
    private void handleCustomizeMessage() {
        // getExtras can return null when the launching intent carries no extras; that is treated
        // like a missing key.
        Bundle bundle = getIntent().getExtras();

        // The "customize" key carries the pass-through payload; a missing key gives null, which is
        // still passed on.
        String extra = bundle != null ? bundle.getString("customize") : null;

        LogUtil.debug("customize:" + extra);

        handlePushMessage(extra);
    }
}

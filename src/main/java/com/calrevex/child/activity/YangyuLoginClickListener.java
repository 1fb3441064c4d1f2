/*
 * Opens KindLoginActivity from the login entry of KindYangyuActivity. It starts the activity for a
 * result with request code 1 and the intent flags set to 10001.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

/**
 * 登录入口点击事件
 * 
 */
class YangyuLoginClickListener implements View.OnClickListener {

    YangyuLoginClickListener(KindYangyuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, KindLoginActivity.class);
        intent.setFlags(10001);
        activity.startActivityForResult(intent, 1);
    }

    final KindYangyuActivity activity;
}

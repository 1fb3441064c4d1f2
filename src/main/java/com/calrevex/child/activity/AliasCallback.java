/*
 * Holds a LoginTask reference and receives JPush tag-and-alias results through gotResult, whose
 * body takes no action on them.
 */
package com.calrevex.child.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
    final LoginTask loginTask;

    AliasCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void gotResult(int arg0, String arg1, Set<String> arg2) {
    }
}

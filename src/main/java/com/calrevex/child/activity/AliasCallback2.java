/*
 * Receives the result of registering a push-service alias and only writes the response code and
 * alias to the log; the stored loader is not read here.
 */
package com.calrevex.child.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.calrevex.child.util.LogUtil;

import java.util.Set;

class AliasCallback2 implements TagAliasCallback {
    final StartLoader loader;

    AliasCallback2(StartLoader loader) {
        this.loader = loader;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        LogUtil.info("set alias=" + responseCode + "   alias=" + alias);
    }

}

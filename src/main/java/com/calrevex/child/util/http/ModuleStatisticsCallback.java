/*
 * Callback for module-usage uploads that discards the response body by returning null and defers
 * onSuccess to the base class, whose toast stays silent when built with showToast false, as
 * ModuleStatistics does.
 */
package com.calrevex.child.util.http;

import android.content.Context;

import java.io.InputStream;

class ModuleStatisticsCallback extends BaseCallback {
    final ModuleStatistics outer;

    ModuleStatisticsCallback(ModuleStatistics outer, Context context, boolean b) {
        super(context, b);
        this.outer = outer;
    }

    @Override
    public Object parseResponse(InputStream ins, RequestParams params) {
        return null;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
    }
}

/*
 * Loads one notice for LeaderInfoDetailActivity. parseResponse turns the stream into an Info via
 * ResponseParser.parseInfo. onSuccess then stores it in activity.info and calls showInfo to render
 * it.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.bean.Info;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/**
 * 通知详情
 * 
 */
class InfoDetailLoader extends BaseCallback {
    
    InfoDetailLoader(LeaderInfoDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.parseInfo(inputStream);
    }

    @Override
    public void onSuccess(Object data) {
        // A null Info falls back to the base onSuccess and leaves activity.info unchanged, so
        // showInfo only runs with a parsed notice.
        if(data != null) {
            activity.info = (Info) data;
            activity.showInfo();
        } else {
            super.onSuccess(data);
        }
    }
    
    final LeaderInfoDetailActivity activity;

}

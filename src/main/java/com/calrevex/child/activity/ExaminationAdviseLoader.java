/*
 * Loads the consultation list text for ExaminationAdviseActivity. The response stream is read as
 * UTF-8 text and handed to the activity's handleResponse on success. The pull-to-refresh view is
 * closed in onFinish.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/**
 * 检查结果咨询
 * 
 */
class ExaminationAdviseLoader extends BaseCallback {

    ExaminationAdviseLoader(ExaminationAdviseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.readUtf8Text(inputStream);
    }

    @Override
    public void onSuccess(Object data) {
        // With no text, the base callback runs first. Then the list views are removed and the
        // empty view is shown, so a null read leaves no stale rows visible.
        if (data != null) {
            activity.handleResponse(data.toString());
        } else {
            super.onSuccess(data);
            activity.listView.removeAllViews();
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        // onRefreshComplete is called after the base onFinish, so the pull-down indicator stops
        // once the request ends.
        super.onFinish();
        activity.refreshView.onRefreshComplete();
    }

    final ExaminationAdviseActivity activity;
}

/*
 * Handles the HTTP response for a knowledge search. The body is read as UTF-8 text and handed to
 * refreshResultList. A null body clears the list and shows the empty view instead. Once the
 * request finishes, pull-to-refresh is ended.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class SearchResultLoader extends BaseCallback {
    final HealthKnowledgeSearchResultActivity activity;

    SearchResultLoader(HealthKnowledgeSearchResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ResponseParser.readUtf8Text(is);
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            activity.refreshResultList(result);
        } else {
            // For a null body, the base success handling runs before the list is cleared and the
            // empty placeholder is shown.
            super.onSuccess(result);
            activity.listView.removeAllViews();
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after the base finish handling, so the refresh spinner stops whatever the outcome.
        activity.refreshListView.onRefreshComplete();
    }
}

package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/**
 * Handles the HTTP response for the health knowledge list. The body is read as UTF-8 text and
 * handed to the activity for parsing. A null body clears the list instead. Once the request
 * finishes, the pull-to-refresh state is ended.
 */
class HealthKnowledgeLoader extends BaseCallback {
    final HealthKnowledgeActivity activity;
    HealthKnowledgeLoader(HealthKnowledgeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream is ,RequestParams params) {
         return ResponseParser.readUtf8Text(is);
    }

    @Override
    public void onSuccess(Object result) {
        // Only a non-null body reaches the parser. For null, the base success handling runs and
        // the list's child views are removed.
        if(result != null){
           activity.parseKnowledgeResponse(result);
        }else{
            super.onSuccess(result);
            activity.listView.removeAllViews();
        }
    }

    @Override
    public void onFinish(){
        super.onFinish();
        // Runs after the base finish handling, so the refresh spinner stops on success and failure
        // alike.
        activity.refreshListView.onRefreshComplete();
    }
}

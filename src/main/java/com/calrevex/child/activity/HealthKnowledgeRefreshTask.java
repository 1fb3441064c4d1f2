/*
 * Writes the fetched knowledge list into KnowledgeCache in the background. When activity.page is
 * 1, the cache is cleared first. A first-page load therefore replaces the cached items, and later
 * pages are added to them.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.KnowledgeCache;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

class HealthKnowledgeRefreshTask extends BaseAsyncTask {
    final HealthKnowledgeActivity activity;

    HealthKnowledgeRefreshTask(HealthKnowledgeActivity activity, Context context, boolean showDialog, boolean showError) {
        super(context, showDialog, showError);
        this.activity = activity;
    }

    @Override
    protected TaskResult doInBackground(Object... params) {
        if (activity.page == 1) {
            KnowledgeCache.getInstance().clear();
        }
        KnowledgeCache.getInstance().saveKnowledgeList(activity.fetchedKnowledge);
        // Returns null, so whatever the base class does with the result gets no TaskResult.
        return null;
    }
}

/*
 * Loads one page of knowledge items from KnowledgeCache into the activity. The work is split into
 * a background step and a completion step. The background step stores the cached list for
 * activity.page in activity.fetchedKnowledge. Afterwards the activity's list refresh runs.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.KnowledgeCache;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

class HealthKnowledgeLoadTask extends BaseAsyncTask {
    final HealthKnowledgeActivity activity;
    HealthKnowledgeLoadTask(HealthKnowledgeActivity activity, Context context, boolean showDialog, boolean showError) {
        super(context, showDialog, showError);
        this.activity = activity;
    }

    @Override
    protected TaskResult doInBackground(Object... params) {
        activity.fetchedKnowledge = KnowledgeCache.getInstance().getKnowledgeList(activity.page);
        // Returns a new, non-null TaskResult whatever the cache returned.
        return new TaskResult();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The base completion handling runs first, then the list is redrawn.
        super.onPostExecute(result);
        activity.refreshKnowledgeList(true);
    }
}

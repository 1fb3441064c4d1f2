/*
 * Loads saved search history. In the background the list from SearchHistoryManager is stored in
 * activity.historyList. On completion it is handed to the adapter, and the history area's
 * visibility is updated to match.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.SearchHistoryManager;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

class SearchLoadTask extends BaseAsyncTask {
    final HealthKnowledgeSearchActivity activity;

    SearchLoadTask(HealthKnowledgeSearchActivity activity, Context context, boolean showDialog, boolean showError) {
        super(context, showDialog, showError);
        this.activity = activity;
    }

    @Override
    protected TaskResult doInBackground(Object... params) {
        activity.historyList = SearchHistoryManager.getInstance().getHistoryList();
        return new TaskResult();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // historyList was assigned in doInBackground, which runs before this point, so the adapter
        // gets the freshly read list.
        activity.historyAdapter.setData(activity.historyList);
        activity.updateHistoryVisibility();
    }
}

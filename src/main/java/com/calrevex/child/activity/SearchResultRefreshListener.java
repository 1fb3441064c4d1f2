/*
 * Turns a pull-to-refresh gesture on search results into a new search. Refresh type 1 calls
 * doSearch with 10022 and type 2 with 10021, both with false. Other types do nothing.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

class SearchResultRefreshListener implements OnRefreshListener {
    final HealthKnowledgeSearchResultActivity activity;
    SearchResultRefreshListener(HealthKnowledgeSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int type = activity.refreshListView.getRefreshType();
        if (type == 1) {
            activity.doSearch(10022, false);
        } else if (type == 2) {
            activity.doSearch(10021, false);
        }
    }
}

/*
 * Turns a pull-to-refresh gesture into a knowledge load request. The list's refresh type picks the
 * load code passed to handleLoadResult: type 1 sends 10022 and type 2 sends 10021. Any other type
 * is ignored.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

class HealthKnowledgeRefreshListener implements OnRefreshListener {
    final HealthKnowledgeActivity activity;

    HealthKnowledgeRefreshListener(HealthKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int type = activity.refreshListView.getRefreshType();
        if (type == 1) {
            // The second argument is false here, while a filter change passes true with the same
            // code.
            activity.handleLoadResult(10022, false);
        } else if (type == 2) {
            activity.handleLoadResult(10021, false);
        }
    }
}

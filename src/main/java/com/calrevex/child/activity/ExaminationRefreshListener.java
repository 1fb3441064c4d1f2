/*
 * Maps the pull direction reported by the refresh list to an examination reload. A header pull
 * passes 10022 and a footer pull passes 10021, both with false; any other refresh type does
 * nothing.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

class ExaminationRefreshListener implements OnRefreshListener {
    final ExaminationManageActivity activity;

    ExaminationRefreshListener(ExaminationManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int type = activity.refreshList.getRefreshType();
        if (type == 1) {// pulled at the header
            activity.loadExaminations(10022, false);
        } else if (type == 2) {// pulled at the footer
            activity.loadExaminations(10021, false);
        }
    }
}

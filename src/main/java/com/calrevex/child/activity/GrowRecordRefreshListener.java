package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

/** Data refresh listener. */
class GrowRecordRefreshListener implements OnRefreshListener {

  /** Target activity. */
  final GrowRecordActivity activity;

  /**
   * Creates new instance.
   * 
   * @param v Target
   */
  GrowRecordRefreshListener(GrowRecordActivity v) {

    activity = v;
  }

  /**
   * Handles event.
   */
  @Override
  public void onRefresh() {

    switch (activity.refreshList.getRefreshType()) {

    // A pull-down restarts from page 1; load-more keeps the current page index.
    case 1: // refresh
      activity.pageIndex = 1;
      activity.loadRecords(false, 10022);
      break;

    case 2: // load more
      activity.loadRecords(false, 10021);
      break;

    // Other refresh types do nothing.
    default:
      return;
    }

  }

}

/*
 * Maps the pull view's refresh type to a page load on the check list screen.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

class PhysicalCheckRefreshListener implements OnRefreshListener {
	
	final PhysicalCheckListActivity owner;
	
	PhysicalCheckRefreshListener(PhysicalCheckListActivity instance) {
		owner = instance;
	}

	@Override
	public void onRefresh() {
		int type = owner.pullRefreshListView.getRefreshType();
        // Type 1 resets pageIndex to 1 and loads with 10022, and type 2 loads with 10021; both
        // pass false. Other types do nothing.
        if (type == 1) {
            owner.pageIndex = 1;
            owner.loadPage(10022, false);
        } else if (type == 2) {
            owner.loadPage(10021, false);
        }
	}
	
}

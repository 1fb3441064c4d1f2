/*
 * Maps the pull view's refresh type to a page load on the course screen.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.pulldown.OnRefreshListener;

class MyCourseRefreshListener implements OnRefreshListener {
	
	final MyCourseActivity owner;
	
	MyCourseRefreshListener(MyCourseActivity instance) {
		owner = instance;
	}

	@Override
	public void onRefresh() {
		int type = owner.pullListView.getRefreshType();
        // Type 1 restarts from page 1 and loads with 10022. Type 2 loads with 10021 without
        // resetting the page. Other types do nothing.
        if (type == 1) {
            owner.page = 1;
            owner.loadPage(10022);
        } else if (type == 2) {
            owner.loadPage(10021);
        }
	}
}

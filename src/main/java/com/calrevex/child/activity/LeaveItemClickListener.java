/*
 * Forwards the clicked leave type's list position to the activity, which applies it through
 * setLeaveType.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

//请假类型点击监听
class LeaveItemClickListener implements AdapterView.OnItemClickListener {
	
	final OnlineLeaveActivity owner;
	
	LeaveItemClickListener(OnlineLeaveActivity instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.setLeaveType(position);
	}
	
	
}

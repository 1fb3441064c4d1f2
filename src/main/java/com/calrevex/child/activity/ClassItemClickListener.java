/*
 * Records the tapped school in the activity and resets the class choice, because a class picked
 * earlier belongs to the previous school.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.Ecdpoint;

import yuerhelper.com.R;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
	
	final KindBindApplyActivity activity;
	
	ClassItemClickListener(KindBindApplyActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Ecdpoint kind = (Ecdpoint) parent.getAdapter().getItem(position);
		// The numeric id is stored as a string.
		activity.schoolId = kind.getId() + "";
		activity.schoolView.setText(kind.getName());
		
		// "0" marks no class chosen, and the hint prompts the user to pick one again.
		activity.classId = "0";
		activity.classView.setHint(activity.getString(R.string.select_class));
		activity.classView.setText("");
	}
	
}

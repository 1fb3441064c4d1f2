/*
 * Opens the detail screen for the tapped entry, passing the item as the "Cook" extra and the
 * list's title resource as "Title".
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class CookOrCourseItemClickListener implements AdapterView.OnItemClickListener {
	
	final CookOrCourseActivity activity;
	
	CookOrCourseItemClickListener(CookOrCourseActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The position indexes activity.items directly, so each item must be Parcelable or the
		// cast throws.
		activity.startActivity(new Intent(activity, CookOrCourseDetailActivity.class).putExtra("Cook", (Parcelable) activity.items.get(position)).putExtra("Title", activity.titleRes));
	}
}

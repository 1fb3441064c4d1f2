/*
 * Opens the detail screen for a tapped course, passing its picUrls as the url extra and its name
 * as the title extra.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.CookOrCourse;

class MyCourseItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyCourseActivity owner;
	
	MyCourseItemClickListener(MyCourseActivity instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The position indexes owner.courses, which MyCourseLoader resets to the adapter's items
		// after each load, so the two stay aligned.
		CookOrCourse item = (CookOrCourse) owner.courses.get(position);
		owner.startActivity(new Intent(owner, MyCourseDetailActivity.class)
				.putExtra("url", item.picUrls).putExtra(
						"title", item.name));
	}

}

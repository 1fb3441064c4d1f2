/*
 * Renders each CookOrCourse as a course row with a title and a time, using the inflater, items and
 * context from BaseListAdapter. Views are found once, stored in a CourseHolder tag and reused for
 * recycled rows. The current entry is drawn in the current-week color; other entries use black for
 * the title and gray for the time.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.CookOrCourse;

import java.util.List;

import yuerhelper.com.R;

public class CourseAdapter extends BaseListAdapter<CookOrCourse> {

	public CourseAdapter(Context context, List<CookOrCourse> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		CourseHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.i_course, null);
			holder = new CourseHolder(this);
			holder.titleView = (TextView) v.findViewById(R.id.i_course_title);
			holder.timeView = (TextView) v.findViewById(R.id.i_course_time);
			v.setTag(holder);
		} else {
			holder = (CourseHolder) v.getTag();
		}

		CookOrCourse course = items.get(position);
		holder.titleView.setText(course.name);
		holder.timeView.setText(course.time);
		// Colors are set in both branches because a recycled row may still carry the previous
		// item's highlight.
		if(course.isCurrent) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.current_week_color));
			holder.timeView.setTextColor(context.getResources().getColor(R.color.current_week_color));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
			holder.timeView.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return v;
	}

}

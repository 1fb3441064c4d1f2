package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.AttendaceModel;

import java.util.List;

import yuerhelper.com.R;

/**
 * The month panel of the attendance record: week-day headers, blank cells and the days, each day
 * with a mark for its attendance status; today and the selected day are drawn apart.
 */
public class AttendanceCalendarAdapter extends BaseListAdapter<AttendaceModel> {

	/** Marks of the statuses away from school, dropped out, on leave and in attendance. */
	private static final int[] STATUS_MARKS = { 0, R.drawable.attendance_mark_away,
			R.drawable.attendance_mark_dropout, R.drawable.attendance_mark_leave,
			R.drawable.attendance_mark_in };

	public AttendanceCalendarAdapter(Context context, List<AttendaceModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_attendance_day, null);
			holder = new ViewHolder();
			holder.dayView = (TextView) convertView.findViewById(R.id.i_attendance_day_tv_day);
			holder.markView = (ImageView) convertView.findViewById(R.id.i_attendance_day_iv_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AttendaceModel model = items.get(position);
		// Empty cells show no text. Every other usage shows model.day.
		holder.dayView.setText(model.usage == AttendaceModel.ATTENDACE_USAGE_EMPTY ? "" : model.day);
		// Selected and today states apply only to day cells, so reused header or blank cells never
		// keep them.
		holder.dayView.setSelected(model.usage == AttendaceModel.ATTENDACE_USAGE_DAY && model.selected);
		holder.dayView.setActivated(model.usage == AttendaceModel.ATTENDACE_USAGE_DAY && model.isToday);
		// Only day cells with status 1 to 4 get a mark. A status of 0, below 0 or above 4 hides
		// it. INVISIBLE keeps the cell size the same.
		if (model.usage == AttendaceModel.ATTENDACE_USAGE_DAY && model.status > 0
				&& model.status < STATUS_MARKS.length) {
			holder.markView.setVisibility(View.VISIBLE);
			holder.markView.setImageResource(STATUS_MARKS[model.status]);
		} else {
			holder.markView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView dayView;
		ImageView markView;
	}
}

/*
 * getView fills an i_task row for each IngegralTaskBean with its name, the points the task gives
 * and its progress, and tags the action button with the task itself. One shared click listener
 * reads that tag at click time and passes the task on to the OnTaskClickListener.
 * setOnTaskClickListener can set or replace that listener at any time, even after the rows are
 * bound.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.IngegralTaskBean;

import java.util.List;

import yuerhelper.com.R;

/**
 * Points tasks: name, points earned of the maximum, and a button that hands the task to the
 * OnTaskClickListener.
 */
public class TaskAdapter extends BaseListAdapter<IngegralTaskBean> {

	public interface OnTaskClickListener {
		void onTaskClick(IngegralTaskBean taskBean);
	}

	private OnTaskClickListener taskClickListener;

	/**
	 * This listener is created once and shared by all rows; a tap while no task listener is set
	 * does nothing.
	 */
	private View.OnClickListener actionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (taskClickListener != null) {
				taskClickListener.onTaskClick((IngegralTaskBean) v.getTag());
			}
		}
	};

	public TaskAdapter(Context context, List<IngegralTaskBean> items) {
		super(context, items);
	}

	public void setOnTaskClickListener(OnTaskClickListener taskClickListener) {
		this.taskClickListener = taskClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_task, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.i_task_tv_name);
			holder.pointsView = (TextView) convertView.findViewById(R.id.i_task_tv_points);
			holder.progressView = (TextView) convertView.findViewById(R.id.i_task_tv_progress);
			holder.actionView = (TextView) convertView.findViewById(R.id.i_task_tv_action);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IngegralTaskBean task = items.get(position);
		holder.nameView.setText(task.getTaskName());
		// Task points of 10 show as "+10".
		holder.pointsView.setText("+" + task.getTaskPoints());
		// Progress is the total over the maximum, so 3 of 5 shows "3/5".
		holder.progressView.setText(task.getTotalPoints() + "/" + task.getMaxPoints());
		// A task whose points reached the maximum is done.
		holder.actionView.setEnabled(task.getTotalPoints() < task.getMaxPoints());
		holder.actionView.setTag(task);
		holder.actionView.setOnClickListener(actionListener);
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView pointsView;
		TextView progressView;
		TextView actionView;
	}
}

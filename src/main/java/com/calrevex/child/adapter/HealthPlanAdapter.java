/*
 * Binds each health plan entry to a date, a title and three optional buttons whose visibility
 * depends only on getType. Type 7 shows menu, history and add, type 8 shows menu, type 1 shows
 * add, and any other type shows none. The shared listeners receive the entry itself from the tag
 * rather than a position.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.bean.HealthPlan;
import com.calrevex.child.util.DateUtil;

import java.util.List;

import yuerhelper.com.R;

/**
 * The health plan: date and title of each entry, with the buttons its type allows, each carrying
 * the HealthPlan as tag: menu for growth checks (type 7) and memos (type 8), history for growth
 * checks, add for disease tracking (type 1) and growth checks.
 */
public class HealthPlanAdapter extends DataListAdapter<HealthPlan> {

	private View.OnClickListener menuClickListener;
	private View.OnClickListener historyClickListener;
	private View.OnClickListener addClickListener;

	public HealthPlanAdapter(Context context, List<HealthPlan> items, View.OnClickListener menuClickListener,
			View.OnClickListener historyClickListener, View.OnClickListener addClickListener) {
		super(context, items);
		this.menuClickListener = menuClickListener;
		this.historyClickListener = historyClickListener;
		this.addClickListener = addClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_health_plan, null);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.i_health_plan_tv_date);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_health_plan_tv_title);
			holder.menuView = (TextView) convertView.findViewById(R.id.i_health_plan_tv_menu);
			holder.historyView = (TextView) convertView.findViewById(R.id.i_health_plan_tv_history);
			holder.addView = (TextView) convertView.findViewById(R.id.i_health_plan_tv_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HealthPlan plan = items.get(position);
		// A date of 0 shows an empty field instead of a formatted date.
		holder.dateView.setText(plan.getDate() != 0 ? DateUtil.formatDate(plan.getDate()) : "");
		holder.titleView.setText(plan.getTitle());
		// The three calls are independent. With type 7 all three conditions hold, with type 8 only
		// the first, and with type 1 only the last.
		bindButton(holder.menuView, plan, plan.getType() == 7 || plan.getType() == 8, menuClickListener);
		bindButton(holder.historyView, plan, plan.getType() == 7, historyClickListener);
		bindButton(holder.addView, plan, plan.getType() == 1 || plan.getType() == 7, addClickListener);
		return convertView;
	}

	/**
	 * Sets visibility, tag and listener together on every bind, even on hidden buttons, so a
	 * recycled row never keeps a previous plan's button state or tag.
	 */
	private void bindButton(TextView button, HealthPlan plan, boolean visible, View.OnClickListener listener) {
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setTag(plan);
		button.setOnClickListener(listener);
	}

	static class ViewHolder {
		TextView dateView;
		TextView titleView;
		TextView menuView;
		TextView historyView;
		TextView addView;
	}
}

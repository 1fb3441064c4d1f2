/*
 * Feeds an expandable list of physique-test results. Each TestItem is a group, and the TestResult
 * entries in its resultList are that group's children. Group headers take background colours and
 * icons that repeat by group position, and an arrow that follows the expanded state. Child rows
 * show age, sex, name and content; the first child is styled as a heading, and name colours repeat
 * by child position. Ids are plain positions, and children cannot be selected.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.TestItem;
import com.calrevex.child.bean.TestResult;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 体测分析的适配器
 */
public class PhysiqueAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<TestItem> items;
	private LayoutInflater inflater;

	/** 标题的背景颜色 */
	private int bgColors[];
	/** 子项的文字颜色 */
	private int txtColors[];

	/**
	 * Seven icons, reused in order, so group 7 shows the first icon again.
	 */
	private int icons[] = {

	R.drawable.test_icon_1, R.drawable.test_icon_2, R.drawable.test_icon_3,
			R.drawable.test_icon_4, R.drawable.test_icon_5,
			R.drawable.test_icon_6, R.drawable.test_icon_7 };

	public PhysiqueAdapter(Context context, List<TestItem> items) {

		this.context = context;
		this.items = items;
		// The inflater and the colour arrays are read once here and reused for every row.
		inflater = LayoutInflater.from(this.context);
		Resources resource = this.context.getResources();

		// 从资源文件中获取数组值
		this.bgColors = resource.getIntArray(R.array.physique_bgs);
		this.txtColors = resource.getIntArray(R.array.physique_txt_colors);

	}

	/**
	 * A null list becomes an empty one. Observers are not notified here, so the expandable list
	 * shows the new items only after notifyDataSetChanged is called.
	 */
	public void replaceItems(List<TestItem> items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<TestItem>();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null list, a null group or a null resultList each yield null.
		if (items != null && items.get(groupPosition) != null) {
			List<TestResult> results = items.get(groupPosition).resultList;
			if (results == null) {
				return null;
			}
			return results.get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, so they shift whenever the data changes, which matches hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		PhysiqueChildHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_physique_child, null);
			holder = new PhysiqueChildHolder(this);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.i_physique_child_txt_1);
			holder.sexText = (TextView) convertView
					.findViewById(R.id.i_physique_child_txt_2);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.i_physique_child_txt_3);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.i_physique_child_txt_4);
			convertView.setTag(holder);
		} else {
			holder = (PhysiqueChildHolder) convertView.getTag();
		}

		TestResult result = items.get(groupPosition).resultList
				.get(childPosition);
		// The first child of each group gets the heading background; the others are set back to
		// white because rows are recycled.
		if (childPosition == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.item_head_bg));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		holder.ageText.setText(result.age);
		holder.sexText.setText(result.sex);
		holder.nameText.setText(result.text);
		holder.contentText.setText(result.content);
		// With four colours in the array, children 0 and 4 share a name colour.
		holder.nameText.setTextColor(this.txtColors[childPosition
				% this.txtColors.length]);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list, a null group or a null resultList each count as zero children.
		if (items != null && items.get(groupPosition) != null) {
			List<TestResult> results = items.get(groupPosition).resultList;
			return results == null ? 0 : results.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null list reports no groups.
		return items == null ? 0 : items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		PhysiqueHeadHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_physique_head, null);
			holder = new PhysiqueHeadHolder(this);
			holder.headerView = convertView
					.findViewById(R.id.i_physique_head_view);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.i_physique_head_icon);
			holder.stateIcon = (ImageView) convertView
					.findViewById(R.id.i_physique_head_state);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.i_physique_head_txt);
			convertView.setTag(holder);
		} else {
			holder = (PhysiqueHeadHolder) convertView.getTag();
		}

		TestItem item = items.get(groupPosition);
		holder.titleText.setText(item.text);

		// 设置不同的背景色
		holder.headerView.setBackgroundColor(bgColors[groupPosition
				% bgColors.length]);
		// Icons cycle by group position, so group 8 uses icons[1].
		holder.iconView
				.setImageResource(icons[groupPosition % icons.length]);
		// The arrow points down for an open group and right for a closed one.
		if (isExpanded) {
			holder.stateIcon.setImageResource(R.drawable.down);
		} else {
			holder.stateIcon.setImageResource(R.drawable.jiantou_right);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes child rows unselectable.
		return false;
	}

}

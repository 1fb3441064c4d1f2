/*
 * Lets the user pick a health knowledge category and then a subcategory from two side-by-side
 * lists. Both lists are filled from every HealthKnowledgeType row loaded through the local DAO.
 * Rows whose parent id is null or 0 form the left list, and clicking one fills the right list with
 * the rows whose parent id equals its cate id. Position 0 of each list is treated as an "all" row,
 * so a data index is the position minus one. Any final choice dismisses the popup and reports a
 * parent type and a child type to the listener.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrevex.child.adapter.HealthTypeAdapter;
import com.calrevex.child.bean.HealthKnowledgeType;
import com.calrevex.child.util.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 知识分类选择Popup：categories on the left and the chosen category's subcategories on the right,
 * each list led by an "all" row. The categories are the ones saved in the local database.
 */
public class KnowledgeTypePopup extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context context;
	private OnTypeSelectedListener listener;
	private ListView parentList;
	private ListView childList;
	private List<HealthKnowledgeType> parentTypes = new ArrayList<HealthKnowledgeType>();
	private List<HealthKnowledgeType> childTypes = new ArrayList<HealthKnowledgeType>();
	/**
	 * Every loaded row is kept here so the children can be filtered again on each left-list click.
	 */
	private List<HealthKnowledgeType> allTypes;
	private HealthTypeAdapter parentAdapter;
	private HealthTypeAdapter childAdapter;
	/**
	 * Stays null until a real category is clicked on the left; clicks in the right list branch on
	 * it.
	 */
	private HealthKnowledgeType selectedParent;

	public KnowledgeTypePopup(Context context, OnTypeSelectedListener listener) {
		super(context, null, R.style.warn_window_dialog);
		this.context = context;
		this.listener = listener;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.p_knowledge_type, null);
		setContentView(view);
		parentList = (ListView) view.findViewById(R.id.p_knowledge_type_lv_parent);
		childList = (ListView) view.findViewById(R.id.p_knowledge_type_lv_child);

		allTypes = DatabaseManager.getDaoSession().getHealthKnowledgeTypeDao().loadAll();
		for (HealthKnowledgeType type : allTypes) {
			if (type.getParentId() == null || type.getParentId() == 0) {
				parentTypes.add(type);
			}
		}
		parentAdapter = new HealthTypeAdapter(context, parentTypes, true);
		// Position 0, the "all" row, starts out highlighted.
		parentAdapter.setSelectedPosition(0);
		parentList.setAdapter(parentAdapter);
		parentList.setOnItemClickListener(this);
		childAdapter = new HealthTypeAdapter(context, childTypes, false);
		childList.setAdapter(childAdapter);
		childList.setOnItemClickListener(this);

		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == parentList) {
			parentAdapter.setSelectedPosition(position);
			// Choosing "all" ends the pick at once and reports the same in-memory type as both
			// parent and child.
			if (position == 0) {
				// All categories.
				HealthKnowledgeType all = allType(context.getString(R.string.all_type));
				notifyResult(all, all);
			} else {
				// Position 2 maps to parentTypes index 1 because of the leading "all" row.
				selectedParent = parentTypes.get(position - 1);
				childTypes.clear();
				for (HealthKnowledgeType type : allTypes) {
					// This compares the boxed ids with equals, so a child whose parent id is null
					// never matches.
					if (selectedParent.getCateId().equals(type.getParentId())) {
						childTypes.add(type);
					}
				}
				childAdapter.notifyDataSetChanged();
			}
		} else {
			childAdapter.setSelectedPosition(position);
			if (selectedParent == null) {
				// No category chosen yet: the right list holds only its "all" row.
				HealthKnowledgeType all = allType(context.getString(R.string.all_type));
				notifyResult(all, all);
			} else if (position == 0) {
				// All subcategories of the chosen category, shown under its name.
				notifyResult(selectedParent, allType(selectedParent.getName()));
			} else {
				notifyResult(selectedParent, childTypes.get(position - 1));
			}
		}
	}

	/**
	 * Builds a type that exists only in memory, with cate id 0 and the given name, to represent an
	 * "all" choice.
	 */
	private HealthKnowledgeType allType(String name) {
		HealthKnowledgeType type = new HealthKnowledgeType();
		type.setCateId(0L);
		type.setName(name);
		return type;
	}

	private void notifyResult(HealthKnowledgeType parentType, HealthKnowledgeType childType) {
		dismiss();
		if (listener != null) {
			listener.onTypeSelected(parentType, childType);
		}
	}

}

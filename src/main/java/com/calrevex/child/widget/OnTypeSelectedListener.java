package com.calrevex.child.widget;

import com.calrevex.child.bean.HealthKnowledgeType;

/**
 * Receives the chosen knowledge category and its chosen subcategory.
 */
public interface OnTypeSelectedListener {

	/**
	 * For an "all" choice, both arguments may be the same unsaved object with cateId 0.
	 */
	public void onTypeSelected(HealthKnowledgeType parentType, HealthKnowledgeType childType);
}

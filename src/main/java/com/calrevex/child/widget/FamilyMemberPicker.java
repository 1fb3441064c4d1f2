package com.calrevex.child.widget;

import com.calrevex.child.bean.FamilyMember;

/**
 * 家庭成员选择
 * 
 */
public class FamilyMemberPicker {

	/**
	 * Receives the chosen member of a baby's family, the baby's id and the colour behind the
	 * member's avatar.
	 */
	public interface OnMemberSelectListener {
		void onMemberSelected(FamilyMember member, String babyId, int bgColor);
	}

}

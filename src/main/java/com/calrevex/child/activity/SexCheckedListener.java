/*
 * When the matching radio button is checked, stores the male or female resource string on the
 * activity as sex. Any other id leaves sex unchanged.
 */
package com.calrevex.child.activity;

import android.widget.RadioGroup;

import yuerhelper.com.R;

class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final GrowUpStandardActivity activity;

	SexCheckedListener(GrowUpStandardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.a_growup_standard_sex_male) {
			// The value stored is the display string from resources, not the button id.
			activity.sex = activity.getString(R.string.boby_male);
		} else if (checkedId == R.id.a_growup_standard_sex_female) {
			activity.sex = activity.getString(R.string.boby_female);
		}
	}

}

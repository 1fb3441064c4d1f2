/*
 * Opens a health knowledge search for the keyword stored in the clicked view's tag.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class ExaminationAdviseClickListener implements View.OnClickListener {
	
	final ExaminationAdviseActivity owner;
	
	ExaminationAdviseClickListener(ExaminationAdviseActivity instance) {
		owner = instance;
	}

	@Override
	public void onClick(View view) {
		String keywords = view.getTag().toString();
		// An empty tag string starts nothing. A non-empty one is passed as the keywords extra.
		if(!TextUtils.isEmpty(keywords)) {
			owner.startActivity(new Intent(owner, HealthKnowledgeSearchResultActivity.class).putExtra("keywords", keywords));
		}
	}

}

/*
 * Deletes one search history entry when its tag view is clicked. The view's tag must hold a Long
 * id. Unboxing it fails on a null tag or a tag of another type.
 */
package com.calrevex.child.activity;

import android.view.View;

class SearchTagClickListener implements View.OnClickListener {
    final HealthKnowledgeSearchActivity activity;

    SearchTagClickListener(HealthKnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long tagId = (Long) v.getTag();
        activity.removeHistory(tagId);
    }
}

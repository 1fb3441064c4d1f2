/*
 * Applies a type choice from the filter popup. It stores both the top-level and the sub-type
 * filter on the activity, then reloads the list. The header shows the sub-type's name when one was
 * chosen.
 */
package com.calrevex.child.activity;

import com.calrevex.child.bean.HealthKnowledgeType;
import com.calrevex.child.widget.OnTypeSelectedListener;

class HealthKnowledgeTypeChangeListener implements OnTypeSelectedListener {
    final HealthKnowledgeActivity activity;
    HealthKnowledgeTypeChangeListener(HealthKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(HealthKnowledgeType allTypeFilter, HealthKnowledgeType subTypeFilter) {
        activity.allTypeFilter = allTypeFilter;
        activity.subTypeFilter = subTypeFilter;
        // With no sub-type chosen, the header keeps its previous text.
        if(subTypeFilter != null){
            activity.allTypeText.setText(subTypeFilter.getName());
        }
        // Uses the same code as pull-to-refresh type 1, but passes true.
        activity.handleLoadResult(10022, true);
    }
}

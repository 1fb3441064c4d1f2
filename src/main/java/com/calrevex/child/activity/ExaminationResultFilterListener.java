/*
 * Applies the choice made in the tab 2 popup to the examination list: it stores the index, shows
 * the chosen text on tab 2 and asks for a fresh load.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.ChoiceListener;

/**
 * Sets the result filter and reloads from the top with 10022.
 */
class ExaminationResultFilterListener implements ChoiceListener {
    final ExaminationManageActivity activity;

    ExaminationResultFilterListener(ExaminationManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int index, String selected) {
        activity.resultFilter = index;
        activity.orderTexts[2].setText(selected);

        // The scroll position is reset so the filtered list starts again from the top.
        activity.scrollPosition = 1;
        // Runs after resultFilter and scrollPosition are set, so the load sees the new values.
        activity.loadExaminations(10022, true);
    }
}

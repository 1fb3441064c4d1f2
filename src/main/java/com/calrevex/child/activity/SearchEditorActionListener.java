/*
 * Starts a search from the keyboard's search key. Each press builds a new HKSearchHistory entry
 * from the search field's current text. It then calls submitSearch, which works from
 * activity.currentHistory.
 */
package com.calrevex.child.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calrevex.child.bean.HKSearchHistory;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final HealthKnowledgeSearchActivity activity;

    SearchEditorActionListener(HealthKnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // currentHistory must be set before submitSearch runs.
            activity.currentHistory = new HKSearchHistory();
            activity.currentHistory.setContent(activity.searchEdit.getText().toString());
            activity.submitSearch();
            // Returning true consumes the search action. Other actions return false, so the
            // editor's default handling still runs.
            return true;
        }
        return false;
    }
}

/*
 * Runs the result screen's search when the keyboard's search key is pressed. It returns true to
 * consume that action and false for any other, so other actions keep their default handling.
 */
package com.calrevex.child.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchResultEditorActionListener implements TextView.OnEditorActionListener {
    final HealthKnowledgeSearchResultActivity activity;

    SearchResultEditorActionListener(HealthKnowledgeSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.onSearchSubmit();
            return true;
        }
        return false;
    }
}

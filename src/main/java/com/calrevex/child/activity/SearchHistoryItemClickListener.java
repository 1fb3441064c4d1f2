/*
 * Handles taps on the search history list. Positions below historyList.size() pick that entry and
 * search with it. The row at position size clears all history.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.util.SearchHistoryManager;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HealthKnowledgeSearchActivity activity;

    SearchHistoryItemClickListener(HealthKnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the item after the last history entry clears the history
        if (position == activity.historyList.size()) {
            SearchHistoryManager.getInstance().clearHistory();
            // Reloads the list after clearing, so the screen shows the now-empty history.
            activity.loadHistory();
        } else {
            // For example, with 3 entries, positions 0 to 2 search and position 3 clears.
            activity.currentHistory = activity.historyList.get(position);
            activity.submitSearch();
        }
    }
}

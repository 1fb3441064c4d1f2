/*
 * Runs the category screen's search when the keyboard reports the search action.
 */
package com.calrevex.child.erbao.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Description: 搜索监听
 */
class ErBaoTypeSearchListener implements TextView.OnEditorActionListener {

	final ErBaoTypeActivity activity;

	ErBaoTypeSearchListener(ErBaoTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// True marks only the search action as consumed; other actions fall through to default
		// handling.
		boolean result = false;
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			result = true;
			activity.search();
		}
		return result;
	}

}

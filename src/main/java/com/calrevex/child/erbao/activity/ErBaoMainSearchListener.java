/*
 * Starts the main screen's search when the keyboard's search action fires.
 */
package com.calrevex.child.erbao.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Description: 搜索监听
 */
class ErBaoMainSearchListener implements TextView.OnEditorActionListener {

    final ErBaoMainActivity activity;

    ErBaoMainSearchListener(ErBaoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action, marking it as handled; other actions return
        // false, so the TextView's default handling still applies.
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            result = true;
            activity.search();
        }
        return result;
    }

}

/*
 * After each edit, checks the login name with the activity's validator, sets the activity's valid
 * flag and colours the tips text red for an invalid name or gray for a valid one.
 */
package com.calrevex.child.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import yuerhelper.com.R;

class NameTextWatcher implements TextWatcher {
    final SetLoginNameActivity activity;

    NameTextWatcher(SetLoginNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field changes nothing, so the flag and the colour stay as they were after the
        // last non-empty edit.
        if (!TextUtils.isEmpty(s.toString())) {
            if (!activity.isValidLoginName(s.toString())) {
                activity.setValid(false);
                activity.tipsView.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                activity.setValid(true);
                activity.tipsView.setTextColor(activity.getResources().getColor(R.color.gray));
            }
        }
    }
}

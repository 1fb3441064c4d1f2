/*
 * Forwards only the finished edit to SelectCityActivity.filterCities. The before and during
 * callbacks stay empty, so the filter runs once per change, after the field's text is already
 * updated.
 */
package com.calrevex.child.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the city search again whenever the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final SelectCityActivity activity;

    SearchTextWatcher(SelectCityActivity activity) {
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
        activity.filterCities();
    }
}

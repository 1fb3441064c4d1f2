/*
 * Handles a tap on a city row: the chosen City goes back to the calling screen as the "City" extra
 * with RESULT_OK, and the screen closes.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrevex.child.bean.City;

class CityItemClickListener implements OnItemClickListener {
    final SelectCityActivity activity;

    CityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) parent.getAdapter().getItem(position);
        // Rows with an empty shengId are ignored. One example is the placeholder row that
        // CityLoadRunnable adds, which sets only shengName.
        if (!TextUtils.isEmpty(city.shengId)) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("City", city));
            activity.finish();
        }
    }
}

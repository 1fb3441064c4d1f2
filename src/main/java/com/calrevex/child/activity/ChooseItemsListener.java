/*
 * Applies a city picker's choice to the profile edit screen. Each non-null level's text and id are
 * copied onto the activity, and then the address label is updated.
 */
package com.calrevex.child.activity;

import android.text.TextUtils;
import android.view.View;

import com.calrevex.child.bean.Bean;
import com.calrevex.child.widget.CityPickListener;

import yuerhelper.com.R;

class ChooseItemsListener implements CityPickListener {

	final MyInfoEditActivity owner;

	ChooseItemsListener(MyInfoEditActivity instance) {
		owner = instance;
	}

	@Override
	public void onCityPicked(Bean province, Bean city, Bean district) {
		// A null level keeps the previously stored text and id, so picking only a province leaves
		// the old city and area in place.
		if (province != null) {
			owner.province = province.text;
			owner.provinceId = province.id;
		}

		if (city != null) {
			owner.city = city.text;
			owner.cityId = city.id;
		}

		if (district != null) {
			owner.area = district.text;
			owner.areaId = district.id;
		}
		// When all three names are empty, the placeholder text shows and the edit view is hidden.
		// Otherwise the names are joined with no separator.
		if (TextUtils.isEmpty(owner.province)
				&& TextUtils.isEmpty(owner.city)
				&& TextUtils.isEmpty(owner.area)) {
			owner.addressView.setText(R.string.chose);
			owner.addressEdit.setVisibility(View.INVISIBLE);
		} else {
			owner.addressView.setText(owner.province + owner.city + owner.area);
			owner.addressEdit.setVisibility(View.VISIBLE);
		}
	}
}

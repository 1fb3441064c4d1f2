/*
 * On a tap in the service guide list, opens the service detail screen with the chosen entry's id,
 * title, district, street, address, phone and destination coordinates, plus the activity's current
 * coordinates and its top title.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.ServiceGuide;

class ServiceGuideItemClickListener implements AdapterView.OnItemClickListener {
    final KindServiceGuideListActivity activity;

    ServiceGuideItemClickListener(KindServiceGuideListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes services directly, so that list must be in the same order as
        // the adapter's rows.
        String parkingId = ((ServiceGuide) this.activity.services.get(position)).getPublicserviceid();
        Intent intent = new Intent();
        intent.putExtra("publicserviceid", parkingId);
        intent.putExtra("title", ((ServiceGuide) this.activity.services.get(position)).getTitle());
        intent.putExtra("district", ((ServiceGuide) this.activity.services.get(position)).getDistrict());
        intent.putExtra("street", ((ServiceGuide) this.activity.services.get(position)).getStreet());
        intent.putExtra("adress", ((ServiceGuide) this.activity.services.get(position)).getAdress());
        intent.putExtra("telephone", ((ServiceGuide) this.activity.services.get(position)).getTelephone());
        intent.putExtra("destiLongitude", ((ServiceGuide) this.activity.services.get(position)).getlongitude());
        intent.putExtra("destiLatitude", ((ServiceGuide) this.activity.services.get(position)).getLatitude());
        // The coordinates array holds longitude at index 0 and latitude at index 1 as strings;
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on null.
        intent.putExtra("currentLongitude", Double.parseDouble(this.activity.coordinates[0]));
        intent.putExtra("currentLatitude", Double.parseDouble(this.activity.coordinates[1]));
        intent.putExtra("toptitle", this.activity.title);
        // The target class is set after the extras; setClass only names the component, so the
        // extras added earlier stay on the intent.
        intent.setClass(this.activity, kindServiceDetailActivity.class);
        this.activity.startActivity(intent);
    }
}

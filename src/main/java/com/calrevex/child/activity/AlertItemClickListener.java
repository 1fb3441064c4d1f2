/*
 * Opens KindAlertActivity when an alert row is tapped, handing it the tapped alert.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class AlertItemClickListener implements AdapterView.OnItemClickListener {
        final KindMoreAlertActivity activity;
        AlertItemClickListener(KindMoreAlertActivity activity){
            this.activity = activity;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Intent intent = new Intent(activity, KindAlertActivity.class);
            // The adapter position indexes activity.alerts directly, so rows and list entries must
            // line up; each entry must be Parcelable for the cast.
            intent.putExtra("arg", (Parcelable) activity.alerts.get(position));
            activity.startActivity(intent);
        }
    };

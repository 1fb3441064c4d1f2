/*
 * On click, removes every overlay from the map view and then finishes the map activity.
 */
package com.calrevex.child.activity;

import android.view.View;

class MapCloseClickListener implements View.OnClickListener {
        final KindMapAct activity;

        MapCloseClickListener(KindMapAct act) {
            activity = act;
        }

        @Override
        public void onClick(View v) {
            activity.mapView.getOverlays().clear();
            activity.finish();
        }
    };

/*
 * Handles a tap on a row of LeaderInfoListActivity. It records the selected index and notice,
 * marks an unread notice as read locally, and opens LeaderInfoDetailActivity for it with request
 * code 1.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 通知行事件
 * 
 */
class InfoListItemClickListener implements AdapterView.OnItemClickListener {
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedPosition = position;
        // position indexes activity.infos directly, so that list must match the adapter's rows.
        // InfoListLoader reassigns it to the adapter's items after each load.
        activity.selectedInfo = activity.infos.get(activity.selectedPosition);
        if(activity.selectedInfo != null) {
            // Only the first open of an unread notice sets isRead, refreshes the row and sets
            // result 10015. Already-read notices go straight to the detail screen.
            if(!activity.selectedInfo.isRead) {
                activity.selectedInfo.isRead = !activity.selectedInfo.isRead;
                activity.infos.set(activity.selectedPosition, activity.selectedInfo);
                activity.infoAdapter.notifyDataSetChanged();
                activity.setResult(10015);
            }
            // The detail screen receives the notice id, its NotificationObjId and the isSend flag.
            activity.startActivityForResult(new Intent(activity, LeaderInfoDetailActivity.class)
                    .putExtra("arg_id", activity.selectedInfo.id)
                    .putExtra("arg_nid", activity.selectedInfo.NotificationObjId)
                    .putExtra("arg_isSend", activity.selectedInfo.isSend), 1);
        }
    }
    
    InfoListItemClickListener(LeaderInfoListActivity activity) {
        this.activity = activity;
    }
    
    final LeaderInfoListActivity activity;
}

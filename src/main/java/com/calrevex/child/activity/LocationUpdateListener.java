/*
 * Turns a location fix into the service guide list's coordinates and starts loading page pageIndex
 * of that list. Without a fix it tells the user, stops the map manager and closes the progress
 * dialog.
 */
package com.calrevex.child.activity;

import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.LocationListener;

import yuerhelper.com.R;

/**
 * 位置更新监听器
 */
class LocationUpdateListener implements LocationListener {
	
	final KindServiceGuideListActivity activity;

	/**
	 * 创建实例
	 * @param activity 服务指南列表页
	 */
	LocationUpdateListener(KindServiceGuideListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			Double longitudeD = location.getLongitude();
			Double latitudeD = location.getLatitude();
			// Longitude goes into slot 0 and latitude into slot 1, each narrowed to float before
			// being turned into text.
			activity.coordinates[0] = longitudeD.floatValue() + "";
			activity.coordinates[1] = latitudeD.floatValue() + "";
			Log.i("getLocation", "coordin[0]=" + activity.coordinates[0] + " coordin[1]=" + activity.coordinates[1]);
			new ServiceGuideLoadTask(activity).execute(0, activity.pageIndex);
		} else {
			Toast.makeText(activity, R.string.locating_is_notaviable, Toast.LENGTH_SHORT).show();
			activity.mapManager.stop();
			activity.dismissProgressDialog();
		}
	}
}

/*
 * Lists service guide entries for the user's position. onCreate reads the title and category id
 * from the intent, sets the list listeners, opens the system location settings when GPS is off,
 * shows a cancelable progress dialog, then requests location updates through LocationHelper and
 * starts the Baidu map manager. The location, refresh and item-click listeners all receive this
 * activity, and dismissProgressDialog is package-visible for their use. finish stops the same map
 * manager that startLocation started.
 */
package com.calrevex.child.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.calrevex.child.adapter.ServiceGuideAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.ServiceGuide;
import com.calrevex.child.util.LocationHelper;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.List;

import yuerhelper.com.R;

public class KindServiceGuideListActivity extends BaseActivity {

    List<ServiceGuide> services;

    /** 下拉刷新控件 */
    PullToRefreshListView listView;

    /** 适配器 */
    ServiceGuideAdapter adapter;

    ProgressDialog progressDialog;

    /** 坐标 */
    String[] coordinates;

    /** 精度 */
    int accuracy;

    /** 服务导视 */
    int categoryId;

    /** 页码 */
    int pageIndex;

    String title;

    BMapManager mapManager;

    /** 分类id为104时为true */
    boolean isSpecialCategory;

    int selectedIndex = 0;
    
    private void initData() {
        coordinates = new String[2];
        title = getIntent().getStringExtra("title");
        titleView.setText(title);
        accuracy = 1000;
        categoryId = getIntent().getIntExtra("categoryId", 0);
        // Only category 104 sets isSpecialCategory. Any other id leaves it false, including the
        // default 0 used when the extra is missing.
        if (categoryId == 104) {
            isSpecialCategory = true;
        }
        pageIndex = 1;
    }

    private void initListView() {
        ((ListView) listView.getRefreshableView())
                .setOnItemClickListener(new ServiceGuideItemClickListener(this));
        listView.setOnRefreshListener(new ServiceGuideRefreshListener(this));
    }

    private void startLocation() {
        LocationHelper.getInstance(this).getLocationManager()
                .requestLocationUpdates(new LocationUpdateListener(this));
        mapManager = LocationHelper.getInstance(this).getMapManager();
        mapManager.start();
    }

    private void checkGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // This only opens the settings screen. onCreate goes on to show the dialog and request
            // locations without waiting, and this class has no onActivityResult to react to the
            // user's return.
            startActivityForResult(intent, 0);
        }
    }

    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, "",
                                getResources().getString(R.string.coordinate_location),
                                true);
        // The dialog is cancelable, so the user can close it with back while no location has
        // arrived yet.
        progressDialog.setCancelable(true);
    }

    final void dismissProgressDialog() {
        // The guard makes repeated calls do nothing when the dialog was never created or is
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // finish relies on startLocation having assigned mapManager during onCreate.
        mapManager.stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setView(R.layout.kind_service_guide);
        listView = (PullToRefreshListView) findViewById(R.id.lv_window);
        initData();
        initListView();
        // The GPS check and the dialog come before startLocation, so the dialog is already on
        // screen when the first location update can arrive.
        checkGpsEnabled();
        showProgressDialog();
        startLocation();
    }
}

/*
 * Shows one place, taken from the intent extras, on an AMap map as a draggable marker, and lets
 * the user toggle between that place and the device's own position. The activity is the map's
 * LocationSource: enabling my-location makes the map call activate, which starts LocationHelper
 * updates and forwards good fixes to the map, and disabling it calls deactivate, which stops them.
 * The MapView gets each lifecycle callback forwarded. The three listeners share selectedMarker, so
 * a tap on the map can close the info window of the marker last clicked.
 */
package com.calrevex.child.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.LocationHelper;
import com.calrevex.child.util.LogUtil;

import yuerhelper.com.R;

public class MapActivity extends BaseActivity implements LocationSource {
    private TextView nameText;
    private TextView addressText;
    private ImageView flagIcon;
    private TextView flagText;
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener locationListener;
    /**
     * Toggle state for the flag layout: false means the camera is on the target and the flag
     * offers "me", true means my-location is on and the flag offers the target again.
     */
    private boolean locating = false;
    /**
     * Target position; it never stays null after onCreate because a fixed coordinate replaces a
     * missing extra.
     */
    private LatLng location;
    private String address;
    private UiSettings uiSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_map);
        titleText.setText(R.string.map);
        address = getIntent().getStringExtra("address") ;
        location = getIntent().getParcelableExtra("LatLng");
        // addCenterMarker reads location.latitude, so the fallback keeps it from failing when the
        // caller passed no LatLng.
        if( null == location ){
            location = new LatLng( 34.341568, 108.940174);
        }
        nameText = (TextView)findViewById(R.id.a_map_tv_name);
        addressText = (TextView)findViewById(R.id.a_map_tv_address);
        flagIcon = (ImageView) findViewById(R.id.a_map_location_iv_flag);
        flagText = (TextView) findViewById(R.id.a_map_location_tv_flag);
        findViewById(R.id.a_map_location_lay_flag).setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.a_map);
        // The MapView must receive onCreate with the saved state before initMap calls getMap, and
        // initMap must run before addCenterMarker, which uses aMap.
        mapView.onCreate(savedInstanceState);
        initMap();
        flagText.setText(R.string.me);
        flagIcon.setImageResource(R.drawable.icon_location);
        nameText.setText(getIntent().getStringExtra("title"));
        addressText.setText(address);
        addCenterMarker();
    }


    /**
     * 初始化AMap对象
     */
    private void initMap() {
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        aMap.setLocationSource(this);
        // The built-in my-location button is hidden, so the only way to turn on own-location
        // display is the flag layout handled in onClick.
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setOnMarkerClickListener( markerClickListener );
        aMap.setOnInfoWindowClickListener( infoWindowClickListener );
        aMap.setOnMapClickListener( mapClickListener );
    }

    /**
     * Marker last clicked; null until the first marker click, which is why the map click listener
     * checks it.
     */
    private Marker selectedMarker;


    /**
     * 往地图上添加marker
     */
    private void addCenterMarker() {
        MarkerOptions options = new MarkerOptions();
        options.position(location);
        // The snippet is latitude and longitude joined by a comma, e.g. the fallback gives
        // "34.341568, 108.940174".
        options.title(getIntent().getStringExtra("title")).snippet(location.latitude + ", " + location.longitude);
        options.draggable(true);
        options.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.target)));
        aMap.addMarker(options);
        // Two separate camera updates: center on the target first, then set zoom to level 15.
        aMap.moveCamera( CameraUpdateFactory.changeLatLng( location ) );
        aMap.moveCamera( CameraUpdateFactory.zoomTo(15));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.a_map_location_lay_flag) {
            // First tap turns on my-location, which makes the map call activate; second tap
            // recenters on the target at zoom 15 and turns it off, which makes the map call
            // deactivate.
            if (!locating) {
                aMap.setMyLocationEnabled(true);
                flagText.setText(R.string.hospital);
                flagIcon.setImageResource(R.drawable.icon_target);
                locating = true;
            } else {
                flagText.setText(R.string.me);
                flagIcon.setImageResource(R.drawable.icon_location);
                aMap.moveCamera( CameraUpdateFactory.changeLatLng( location ) );
                aMap.moveCamera( CameraUpdateFactory.zoomTo(15));
                aMap.setMyLocationEnabled(false);
                locating = false;
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( null != mapView) {
            mapView.onDestroy();
        }
        // Location updates go through the LocationHelper singleton, so it is released here along
        // with the activity.
        LocationHelper.getInstance().destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( null != mapView) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( null != mapView) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if ( null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void activate( OnLocationChangedListener listener ) {
        locationListener = listener;
        // Each activate call starts a new request with a new callback; the map's listener is kept
        // in a field so the callback can reach it.
        LocationHelper.getInstance().startLocation( new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // A null fix is ignored; error code 0 counts as success, any other code is
                    // only logged with its code and info.
                    if (aMapLocation.getErrorCode() == 0) {
                        locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                        // Every successful fix resets zoom to 15 without moving the center.
                        aMap.moveCamera( CameraUpdateFactory.zoomTo(15));
                    } else {
                        String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                        LogUtil.e("AmapErr" + errText);
                    }
                }
            }
        } );
    }



    @Override
    public void deactivate() {
        locationListener = null;
        LocationHelper.getInstance().stopLocation();
    }


    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            selectedMarker = marker;

            if( marker.isInfoWindowShown() ){
                marker.hideInfoWindow();
            }
            // Returning false leaves the click unconsumed, so AMap's default marker handling still
            // runs after the window is hidden.
            return false;
        }
    };

    private AMap.OnInfoWindowClickListener infoWindowClickListener = new AMap.OnInfoWindowClickListener() {

        @Override
        public void onInfoWindowClick(Marker marker) {
            if( marker.isInfoWindowShown() ){
                marker.hideInfoWindow();
            }
        }
    };

    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener(){

        @Override
        public void onMapClick(LatLng latLng) {
            // Guards against map taps before any marker has been clicked.
            if( null != selectedMarker && selectedMarker.isInfoWindowShown() ){
                selectedMarker.hideInfoWindow();
            }
        }
    };
}

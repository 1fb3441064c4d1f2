/*
 * Shows the provinces from the local region database, sorted by letter, above a location row
 * filled by a location helper. Tapping a province opens the city screen with request code 1. When
 * that screen returns 10015, this one passes 10015 on and closes as well. Tapping the location row
 * submits the located province and city directly, but only after a non-GPS fix has set them. A
 * submit that answers code 10000 also ends this screen with 10015.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calrevex.child.adapter.AreaAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.SortBean;
import com.calrevex.child.util.RegionDatabaseHelper;
import com.calrevex.child.util.LocationHelper;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PinyinHelper;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.AreaUpdateRequest;
import com.calrevex.child.util.response.ApiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yuerhelper.com.R;

/**
 * @description 省份列表页
 */
public class UpdateUserAreaActivity extends BaseActivity {
    private ListView provinceList;
    private TextView locationDescText, locationText;
    private ImageView locationIcon;

    private AreaAdapter provinceAdapter;
    private List<SortBean> provinces;
    private RegionDatabaseHelper areaDao;
    private PinyinHelper pinyinHelper;
    private LocationHelper locationHelper;
    /**
     * Both stay null until a non-GPS location fix arrives; the location row click checks them
     * before submitting.
     */
    private Bean cityBean, provinceBean;
    /**
     * Province names that are also treated as a city of the same name when a location arrives.
     */
    private String[] specialCities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_update_user_area);
        titleView.setText(R.string.area);

        locationDescText = (TextView) findViewById(R.id.a_update_user_area_tv_location_desc);
        locationText = (TextView) findViewById(R.id.a_update_user_area_tv_location);
        locationIcon = (ImageView) findViewById(R.id.a_update_user_area_iv_location);
        provinceList = (ListView) findViewById(R.id.a_update_user_area_province_lv);
        findViewById(R.id.a_update_user_area_lay_location).setOnClickListener(this);

        areaDao = RegionDatabaseHelper.getInstance(this);
        pinyinHelper = PinyinHelper.getInstance();
        // provinces is still null here; loadProvinces fills it later and passes the list to the
        // adapter through setData.
        provinceAdapter = new AreaAdapter(this, provinces);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the result code is checked in onActivityResult, so the request code 1 is
                // not used to tell results apart.
                startActivityForResult(new Intent(UpdateUserAreaActivity.this, UpdateUserCityActivity.class)
                        .putExtra("province", (Parcelable) provinces.get(position)), 1);
            }
        });
        // Loaded before locating starts, because the location listener reads this array.
        specialCities = getResources().getStringArray(R.array.special_city);
        startLocating();
        // provinces is only assigned in loadProvinces, so on a fresh onCreate it is null and the
        // list is always loaded.
        if (provinces == null || provinces.size() == 0) {
            loadProvinces();
        }
    }

    private void startLocating() {
        locationDescText.setText(R.string.locating);
        if (locationHelper == null) {
            locationHelper = LocationHelper.getInstance();
        }
        locationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                locationDescText.setText(R.string.location);
                // A null location or any nonzero error code shows the failure text and icon; the
                // province and city kept from an earlier fix are left unchanged.
                if (location == null || location.getErrorCode() != 0) {
                    locationText.setText(R.string.locating_fail);
                    locationIcon.setImageResource(R.drawable.icon_location_fail);
                } else {
                    // Fixes whose provider is "gps" are ignored and locating goes on; only fixes
                    // from other providers set the names and stop locating.
                    if (!location.getProvider().equalsIgnoreCase("gps")) {
                        cityBean = new Bean();
                        provinceBean = new Bean();
                        provinceBean.text = location.getProvince();
                        cityBean.text = location.getCity();
                        // If the located province equals one of the special names, the city takes
                        // that full name and the province drops its last char; for example, the
                        // entry ABC gives city ABC and province AB.
                        for (int i = 0; i < specialCities.length; i++) {
                            if (provinceBean.text.equals(specialCities[i])) {
                                cityBean.text = provinceBean.text;
                                provinceBean.text = provinceBean.text.substring(0, provinceBean.text.length() - 1);
                                break;
                            }
                        }
                        // The ids are looked up only after the name adjustment, so the shortened
                        // province name is the one searched.
                        resolveAreaIds();
                        // Province and city are shown joined with no separator.
                        locationText.setText(provinceBean.text + cityBean.text);
                        locationHelper.stopLocation();
                    }
                }
            }
        });
    }

    private void resolveAreaIds() {
        // The lookups go by exact name; if nothing is found, the bean keeps whatever id a new Bean
        // starts with.
        Bean provinceBean2 = areaDao.findProvinceByName(provinceBean.text);
        if (provinceBean2 != null) {
            provinceBean.id = provinceBean2.id;
        }
        Bean cityBean2 = areaDao.findCityByName(cityBean.text);
        if (cityBean2 != null) {
            cityBean.id = cityBean2.id;
        }
    }

    private void loadProvinces() {
        // A null result leaves the list and adapter as they were.
        ArrayList<Bean> temp = areaDao.getProvinces(this);
        if (temp != null) {
            if (provinces == null) {
                provinces = new ArrayList<>();
            } else {
                provinces.clear();
            }
            for (int i = 0; i < temp.size(); i++) {
                Bean bean = temp.get(i);
                SortBean sort = new SortBean();
                sort.id = bean.id;
                sort.text = bean.text;
                // The string resource chongqing is forced under letter C instead of the letter
                // computed from pinyin.
                if (getString(R.string.chongqing).equals(sort.text)) {
                    sort.sortLetters = "C";
                } else {
                    sort.sortLetters = NetworkUtil.getSortLetter(pinyinHelper, sort.text);
                }
                provinces.add(sort);
                // Sorting and the adapter update run once, after the last item is added; an empty
                // result skips both, so the adapter keeps the null list it was created with.
                if (i == temp.size() - 1) {
                    Collections.sort(provinces);
                    provinceAdapter.setData(provinces);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.a_update_user_area_lay_location:
                // Before a usable fix, tapping the row only shows the failure toast.
                if (cityBean == null || provinceBean == null) {
                    ToastUtil.showToast(this, R.string.locating_fail);
                } else {
                    submitArea();
                }
                break;

            default:
                break;
        }
    }

    private void submitArea() {
        new AreaUpdateRequest(this, new AreaUpdateRequest.AreaUpdateListener() {
            @Override
            public void onResult(ApiResult result) {
                // Any result other than code 10000 leaves the screen open without a message from
                // this code.
                if (result != null && result.code == 10000) {
                    setResult(10015);
                    finish();
                }
            }
        }).submit(provinceBean, cityBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location helper when the screen is destroyed.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes 10015 from the city screen back to this screen's caller and closes, so both
        // screens finish after a save.
        if (resultCode == 10015) {
            setResult(10015);
            finish();
        }
    }
}

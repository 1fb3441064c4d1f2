/*
 * Lets the user pick a province and city, either from a location fix or by choosing a province
 * here and a city on the next screen. onCreate loads the provinces from the region database, sorts
 * them by their pinyin letter, and starts location once the coarse-location permission is held or
 * granted. A non-GPS fix fills selectedProvince and selectedCity, and tapping the location row
 * returns their names. Choosing a province opens ChooseCityActivity, and its 10015 result is
 * passed straight back. Both paths finish with result 10015 carrying province and city strings.
 */
package com.calrevex.child.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yuerhelper.com.R;

/**
 * 选择所在地区
 */
public class ChooseAreaActivity extends BaseActivity {

    private TextView locationDescView;//定位描述
    private TextView locationView;// 定位按钮
    private ImageView locationIcon;// 定位图标

    private ListView provinceList;
    private RegionDatabaseHelper cityDatabase;
    private List<SortBean> areaList;
    private AreaAdapter areaAdapter;
    private PinyinHelper characterParser;
    private LocationHelper locationHelper;
    /**
     * Set only by a non-GPS fix; while they are null, tapping the location row only shows the
     * failure toast.
     */
    private Bean selectedProvince, selectedCity;
    /**
     * Names from the special_city array; a located province that matches one of them is handled as
     * a city in startLocating.
     */
    private String[] specialCities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_update_user_area);
        titleText.setText(R.string.area);
        locationDescView = (TextView) findViewById(R.id.a_update_user_area_tv_location_desc);
        locationView = (TextView)findViewById(R.id.a_update_user_area_tv_location);
        locationIcon = (ImageView)findViewById(R.id.a_update_user_area_iv_location);
        locationIcon.setImageResource(R.drawable.icon_location_);
        provinceList =(ListView)findViewById(R.id.a_update_user_area_province_lv);
        findViewById(R.id.a_update_user_area_lay_location).setOnClickListener(this);
        cityDatabase = RegionDatabaseHelper.getInstance(this);
        characterParser=PinyinHelper.getInstance();
        // areaList is still null here; loadAreas fills it and hands it to the adapter.
        areaAdapter = new AreaAdapter(this, areaList);
        provinceList.setAdapter(areaAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped SortBean is passed as a Parcelable under "province". onActivityResult
                // checks only the result code, not request code 1.
                startActivityForResult(new Intent(ChooseAreaActivity.this, ChooseCityActivity.class)
                        .putExtra("province",(Parcelable) areaList.get(position)),1);
            }
        });
        specialCities = getResources().getStringArray(R.array.special_city);
        checkPermission();
        // areaList is always null at this point in onCreate, so the provinces are loaded on every
        // creation.
        if (areaList == null || areaList.size() == 0) {
            loadAreas();
        }
    }

    /**
     * 检查定位权限
     */
    private void checkPermission() {
        // 如果有权限，开始定位
        if (NetworkUtil.hasPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            startLocating();
        } else {
            // 否则请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    110);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Location starts only when request 110 comes back with its first permission granted; on a
        // denial the description is not updated.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求权限后弹出对话框选择“允许”，直接调用定位方法
        if (requestCode == 110 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        }
    }

    /**
     * 调用高德地图定位接口
     */
    private void startLocating() {
        locationDescView.setText(R.string.locating);
        // The helper is fetched once and kept, so onDestroy can release it.
        if(locationHelper==null){
            locationHelper= LocationHelper.getInstance();
        }
        locationHelper.startLocation(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // 更新定位描述
                locationDescView.setText(R.string.location);
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {// 获取到城市信息
                    // GPS fixes are ignored and location keeps running; only a non-GPS fix sets
                    // the selection and stops it.
                    if (!amapLocation.getProvider().equalsIgnoreCase("gps")) {// 非GPS定位
                        selectedCity = new Bean();
                        selectedProvince = new Bean();
                        selectedProvince.text = amapLocation.getProvince();
                        selectedCity.text = amapLocation.getCity();
                        // Example: if the province name equals entry S of special_city, the city
                        // becomes S and the province becomes S without its last character.
                        for(int i=0;i<specialCities.length;i++){
                            if(selectedProvince.text.equals(specialCities[i])){
                                selectedCity.text=selectedProvince.text;
                                selectedProvince.text = selectedProvince.text.substring(0,selectedProvince.text.length()-1);
                                break;
                            }
                        }

                        // 匹配id
                        matchCityIds();
                        // The location row shows the names, whether or not matchCityIds found ids
                        // for them.
                        locationView.setText(selectedProvince.text + selectedCity.text);
                        locationHelper.stopLocation();
                    }
                } else {
                    // 定位失败
                    locationView.setText(R.string.locating_fail);
                    locationIcon.setImageResource(R.drawable.icon_location_fail);
                }
            }
        });
    }

    /**
     * 匹配省份和城市id
     */
    private void matchCityIds() {
        // Each id is copied only when the database finds that name; otherwise the Bean keeps the
        // id it was created with.
        Bean bean = cityDatabase.getProvince(selectedProvince.text);
        if (bean != null) {
            selectedProvince.id = bean.id;
        }
        bean = cityDatabase.getCity(selectedCity.text);
        if (bean != null) {
            selectedCity.id = bean.id;
        }
    }

    /**
     * 加载省市列表
     */
    private void loadAreas() {
        ArrayList<Bean> beans = cityDatabase.getProvinces(this);
        if (beans != null) {
            if (areaList == null) {
                areaList = new ArrayList<SortBean>();
            } else {
                areaList.clear();
            }
            for (int i=0; i<beans.size(); i++) {
                Bean bean = beans.get(i);// 如果重庆重复拼音设定为C
                SortBean sortBean = new SortBean();
                sortBean.id = bean.id;
                sortBean.text = bean.text;
                // Every other name gets its letter from NetworkUtil.getSortLetter, using the
                // pinyin helper.
                if(getString(R.string.chongqing).equals(sortBean.text)){
                    sortBean.sortLetters = "C";
                }else {
                    sortBean.sortLetters= NetworkUtil.getSortLetter(characterParser, sortBean.text);
                }

                areaList.add(sortBean);
                // Sorting and handing the list to the adapter happen once, after the last province
                // is added. An empty database result clears areaList but leaves the adapter
                // untouched.
                if (i == beans.size() - 1) {
                    Collections.sort(areaList);
                    areaAdapter.setList(areaList);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.a_update_user_area_lay_location: //定位
                // The located names are returned only after a fix; otherwise the failure toast is
                // shown.
                if (selectedCity != null && selectedProvince != null) {
                    finishWithSelection();
                } else {
                    ToastUtil.show(ChooseAreaActivity.this, R.string.locating_fail);
                }
                break;
        }
    }

    /**
     * 选择完毕，结束
     */
    private void finishWithSelection() {
        Intent data = new Intent();
        String province = selectedProvince.text;
        String city = selectedCity.text;
        data.putExtra("province",province);
        data.putExtra("city",city);
        setResult(10015, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client only if it was ever started.
        if(locationHelper!=null){
            locationHelper.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 城市选择 **/
        if(resultCode==10015) {
            Intent intent =new Intent();
            String province=data.getStringExtra("province").toString();
            String city=data.getStringExtra("city").toString();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            setResult(10015,intent);
            finish();
        }
    }
}

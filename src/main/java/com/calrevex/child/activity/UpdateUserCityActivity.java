/*
 * Lists the cities of the province passed as "province", read from the region database by its id
 * and sorted by letter. Tapping a city submits the province and that city at once. A reply with
 * code 10000 sets result 10015 and closes the screen, which the province screen then passes on to
 * its caller.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrevex.child.adapter.AreaAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.SortBean;
import com.calrevex.child.util.RegionDatabaseHelper;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PinyinHelper;
import com.calrevex.child.util.request.AreaUpdateRequest;
import com.calrevex.child.util.response.ApiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yuerhelper.com.R;

/**
 * @description 城市列表页
 */
public class UpdateUserCityActivity extends BaseActivity {
    private ListView cityList;
    private AreaAdapter cityAdapter;
    private List<SortBean> cities;
    private SortBean province;
    private RegionDatabaseHelper areaDao;
    private PinyinHelper pinyinHelper;
    private Bean selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_update_user_city);
        titleView.setText(R.string.area);

        // The caller must pass a "province" parcelable; its id selects the cities loaded below.
        province = getIntent().getParcelableExtra("province");
        cityList = (ListView) findViewById(R.id.a_update_user_city_lv);
        areaDao = RegionDatabaseHelper.getInstance(this);
        pinyinHelper = PinyinHelper.getInstance();
        // cities is still null here; loadCities later passes the filled list to the adapter
        // through setData.
        cityAdapter = new AreaAdapter(this, cities);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before submitCity, which sends this city together with the province.
                selectedCity = cities.get(position);
                submitCity();
            }
        });
        if (cities == null || cities.size() == 0) {
            loadCities();
        }
    }

    private void loadCities() {
        // A null result leaves the list empty and the adapter unchanged.
        ArrayList<Bean> temp = areaDao.getCities(province.id);
        if (temp != null) {
            if (cities == null) {
                cities = new ArrayList<>();
            } else {
                cities.clear();
            }
            for (int i = 0; i < temp.size(); i++) {
                Bean bean = temp.get(i);
                SortBean sort = new SortBean();
                sort.id = bean.id;
                sort.text = bean.text;
                sort.sortLetters = NetworkUtil.getSortLetter(pinyinHelper, sort.text);
                cities.add(sort);
                // Sorting and setData run once, after the last city is added; an empty province
                // skips both.
                if (i == temp.size() - 1) {
                    Collections.sort(cities);
                    cityAdapter.setData(cities);
                }
            }
        }
    }

    private void submitCity() {
        new AreaUpdateRequest(this, new AreaUpdateRequest.AreaUpdateListener() {
            @Override
            public void onResult(ApiResult result) {
                // Any other result keeps the screen open so another city can be chosen.
                if (result != null && result.code == 10000) {
                    setResult(10015);
                    finish();
                }
            }
        }).submit(province, selectedCity);
    }
}

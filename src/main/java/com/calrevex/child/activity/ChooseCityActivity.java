/*
 * Shows the cities of one province, passed in as the parcelable "province" extra, as a list sorted
 * by the letters NetworkUtil derives from each name through the pinyin helper, and returns the
 * chosen province and city names to the caller. onCreate sets up the list and its click handler.
 * loadCities then fills cities from the region database and hands the sorted list to the adapter.
 * A tap stores that row in selectedCity, and returnSelection closes the screen with the result.
 */
package com.calrevex.child.activity;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yuerhelper.com.R;

public class ChooseCityActivity extends BaseActivity {

    private ListView cityListView;

    /**
     * Stays null until loadCities runs, so the adapter is first built over a null list and only
     * receives rows later through setData.
     */
    private List<SortBean> cities;
    private SortBean province;
    private Bean selectedCity;

    private AreaAdapter cityAdapter;

    private RegionDatabaseHelper regionManager;
    private PinyinHelper pinyinHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_update_user_city);

        titleText.setText(R.string.area);

        province = getIntent().getParcelableExtra("province");

        cityListView = (ListView) findViewById(R.id.a_update_user_city_lv);

        regionManager = RegionDatabaseHelper.getInstance(this);

        pinyinHelper = PinyinHelper.getInstance();

        cityAdapter = new AreaAdapter(this, cities);
        cityListView.setAdapter(cityAdapter);

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

                // pos indexes the sorted cities list, which is the same order that was handed to
                // the adapter.
                selectedCity = cities.get(pos);

                returnSelection();
            }
        });

        // On a fresh create cities is always null, so the list is always loaded here.
        if (cities == null || cities.size() == 0) {
            loadCities();
        }
    }

    private void loadCities() {
        // province must be present in the intent; its id selects which cities the database
        // returns.
        ArrayList<Bean> list = regionManager.getCities(province.id);
        if (list != null) {
            if (cities == null) {
                cities = new ArrayList<>();
            } else {
                cities.clear();
            }

            Bean model;
            for (int i = 0; i < list.size(); i++) {
                model = list.get(i);

                SortBean bean = new SortBean();
                bean.id = model.id;
                bean.text = model.text;
                bean.sortLetters = NetworkUtil.getSortLetters(pinyinHelper, bean.text);

                cities.add(bean);

                // Sorting and setData happen once, after the last row is added; an empty result
                // from the database never reaches the adapter, so the list stays empty.
                if (i == list.size() - 1) {
                    Collections.sort(cities);
                    cityAdapter.setData(cities);
                }
            }
        }
    }

    private void returnSelection() {
        Intent data = new Intent();
        String provinceText = province.text;
        String cityText = selectedCity.text;

        data.putExtra("province", provinceText);
        data.putExtra("city", cityText);

        // The caller matches on result code 10015 and reads the "province" and "city" text extras.
        setResult(10015, data);
        finish();
    }
}

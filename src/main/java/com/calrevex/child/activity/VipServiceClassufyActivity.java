/*
 * Shows VIP service categories as swipeable tabbed pages, one VipTypePage per category. onCreate
 * reads the requested category name, either from the "type" entry in data or from the "type"
 * intent extra. loadVipTypes then builds the category list from the "vipType" config JSON, or from
 * a string array when that JSON is missing, empty or unreadable, and picks the starting tab.
 * initTabs and initPages wire the pager, adapter and tab strip. The first page loads up front, and
 * every other page loads the first time it is selected.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.VipType;
import com.calrevex.child.page.VipTypePage;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.LazyPage;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.widget.PagerSlidingTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yuerhelper.com.R;

/**
 * 分类好服务
 */

public class VipServiceClassufyActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;

    private List<LazyPage> pages;

    /**
     * Indexes of pages already loaded through onPageSelected. Index 0 is never added because
     * initPages loads it directly.
     */
    private ArrayList<Integer> loadedPages = new ArrayList<Integer>();

    private PagerSlidingTab tabs;

    private List<VipType> vipTypes;

    private String[] titles;
    private String type = "";
    /**
     * Tab shown first. It stays 0 when no type was requested or the name matches no category.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_service_vip);

        titleView.setText(R.string.vip_service);

        // Parameters in data win over the intent extra. If data parses to an empty map, type stays
        // "".
        if (!TextUtils.isEmpty(data)) {
            Map<String, String> map = PhoneUtils.parseParams(data);
            if (map != null && map.size() != 0) {
                type = map.get("type");
            }
        } else {
            type = getIntent().getStringExtra("type");
        }
        // Order matters: vipTypes must exist before pages are built, and initTabs must find the
        // pager before initPages sets its adapter.
        loadVipTypes();
        initTabs();
        initPages();
    }

    private void loadVipTypes() {
        BaseConfig config = ConfigManager.getInstance().getConfig("vipType");
        if (config != null && !TextUtils.isEmpty(config.getContent())) {
            try {
                Gson gson = new Gson();
                // Content must be a JSON array of VipType objects. Any parse failure resets
                // vipTypes to null so the fallback below runs.
                vipTypes = gson.fromJson(config.getContent(), new TypeToken<List<VipType>>() {
                }.getType());

            } catch (Exception e) {
                LogUtil.e(e);
                vipTypes = null;
            }

        }
        // Fallback types are numbered from 1 in array order, so the third title gets type 3.
        if (vipTypes == null || vipTypes.isEmpty()) {
            vipTypes = new ArrayList<VipType>();
            titles = getResources().getStringArray(R.array.vip_service_type_list);
            for (int i = 0; i < titles.length; i++) {
                VipType vipType = new VipType();
                vipType.type = i + 1;
                vipType.name = titles[i];
                vipTypes.add(vipType);
            }
        }

        // Matches the requested value against the category name, not its numeric type. The first
        // match wins.
        if (!TextUtils.isEmpty(type)) {
            for (int i = 0; i < vipTypes.size(); i++) {
                if (type.equals(vipTypes.get(i).name)) {
                    currentIndex = i;
                    break;
                }
            }
        }

    }

    private void initTabs() {
        tabs = (PagerSlidingTab) findViewById(R.id.indicator);

        // Tab padding is derived from a fifth of the display width. A 1080 px display gives 216,
        // and 216 / 3.23 truncates to 66 px on each side.
        int scrrenWith = getWindowManager().getDefaultDisplay().getWidth() / 5;

        tabs.setTabPaddingLeftRight((int) (scrrenWith / 3.23));
        tabs.setDividerPadding(95);
        tabs.setIndicatorHeight(9);

        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    private void initPages() {
        pages = new ArrayList<>();
        for (int i = 0; i < vipTypes.size(); i++) {
            pages.add(new VipTypePage(this, vipTypes.get(i)));
        }
        viewPager.setAdapter(new ClassifyPagerAdapter());
        // Only the first page loads eagerly. The others wait for onPageSelected.
        pages.get(0).load();

        viewPager.setOnPageChangeListener(new PageChangeListener());
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new PageChangeListener());
        // Runs after the listeners are attached, so a non-zero start index reaches onPageSelected
        // and loads that page.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    class ClassifyPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from vipTypes, which holds the same order as pages.
            return vipTypes == null ? "" : vipTypes.get(position).name;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LazyPage page = pages.get(position);
            container.addView(page.view);
            // The page's own view is returned as the key object, which is why isViewFromObject
            // compares by identity.
            return page.view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {

            LazyPage page = pages.get(index);
            // the first page is loaded up front in initPages
            if (!loadedPages.contains(index) & index != 0) {
                // Recording the index keeps repeat selections of the same tab from loading the
                // page again.
                page.load();
                loadedPages.add(index);
            }
        }
    }
}

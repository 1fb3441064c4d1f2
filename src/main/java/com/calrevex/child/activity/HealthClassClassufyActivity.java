/*
 * Shows health course categories as tabs over a ViewPager, with one lazily loaded page per title.
 * loadConfig picks the titles and the starting tab, initViews styles the tab strip, and setupPager
 * builds the pages; onCreate must run them in this order, because each step uses what the previous
 * one set. Page 0 loads at once, and other pages load the first time they are selected, tracked in
 * loadedPages.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.LazyPage;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.page.PageView;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.widget.PagerSlidingTab;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * Description: 健康课程类别
 */
public class HealthClassClassufyActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private PagerSlidingTab tabStrip;
    /**
     * Positions already loaded on selection. Page 0 is never added, because setupPager loads it.
     */
    private ArrayList<Integer> loadedPages = new ArrayList();
	private List<LazyPage> pages;
	private String type ="";
	private String[] tabTitles;
	private int initialIndex=0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_health_class);
        tvTitle.setText(R.string.health_class);

		type = getIntent().getStringExtra("type");
		loadConfig();
        initViews();
		setupPager();
    }

	private void loadConfig() {
		// Titles come from the comma-separated curriculum config, so "a,b,c" gives three tabs. The
		// bundled array is used when that config is absent or empty.
		BaseConfig config = ConfigManager.getInstance().getConfig("curriculum");
		if(config != null && !TextUtils.isEmpty(config.getContent())){
			tabTitles = config.getContent().split(",");
		}
		if(tabTitles == null || tabTitles.length == 0){
			tabTitles = getResources().getStringArray(R.array.health_class_type_list);
		}
		// The type extra selects the tab whose title equals it exactly; with no match the first
		// tab is used.
		if(!TextUtils.isEmpty(type)){
			for (int i=0;i<tabTitles.length;i++){
				if(type.equals(tabTitles[i])){
					initialIndex = i;
					break;
				}
			}
		}
	}

	private void initViews(){
		tabStrip = (PagerSlidingTab) findViewById(R.id.indicator);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Side padding is a twelfth of the screen width, so a 1080-pixel screen gives 90 pixels on
		// each side.
		tabStrip.setTabPaddingLeftRight(width / 12);
		tabStrip.setDividerPadding(95);
		tabStrip.setIndicatorHeight(9);
		viewPager = (ViewPager) findViewById(R.id.pager);
	}

	private void setupPager(){
		pages = new ArrayList<>();
		for (int i = 0; i < tabTitles.length; i++) {
			pages.add(new PageView(this, i));
		}
		viewPager.setAdapter(new PageAdapter());
		// Page 0 is loaded here because onPageSelected skips position 0.
		pages.get(0).loadData();
		viewPager.setOnPageChangeListener(new PageChangeListener());
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(initialIndex);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                super.onClick(view);
                break;
        }
    }

	class PageAdapter extends PagerAdapter {
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within tabTitles; since there is one page per title,
			// positions already fall in range.
			return tabTitles[position % tabTitles.length].toString();
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page keeps a single rootView that is added and removed as the pager needs it.
			// That view is also the object isViewFromObject compares against.
			LazyPage param = pages.get(position);
			container.addView(param.rootView);
			return param.rootView;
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
		public void onPageSelected(int position) {
			LazyPage page = pages.get(position);
			// Loads a page only on its first selection; position 0 is excluded because setupPager
			// already loaded it.
			if (!loadedPages.contains(position) & position != 0) {
				page.loadData();
				loadedPages.add(position);
			}
		}
	}
}

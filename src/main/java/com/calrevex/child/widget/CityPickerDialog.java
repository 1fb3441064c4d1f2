/*
 * Dialog with three linked wheels for province, city and area, filled from RegionDatabaseHelper.
 * Loading runs as a cascade: loadProvinces calls loadCities, which calls loadAreas. Each level
 * resets its wheel to the first item and selects it. The change listeners update the selection and
 * restart the cascade one level down. The confirm button hands the three current selections, any
 * of which may be null, to the CityPickListener.
 */
package com.calrevex.child.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrevex.child.adapter.BeanWheelAdapter;
import com.calrevex.child.adapter.BeanWheelAdapter2;
import com.calrevex.child.adapter.BeanWheelAdapter3;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.util.RegionDatabaseHelper;

import java.util.ArrayList;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;
import yuerhelper.com.R;

/**
 * 城市选择器
 * 
 */
public class CityPickerDialog extends Dialog implements View.OnClickListener {

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView areaWheel;
	/**
	 * Lists currently shown on the wheels; the change listeners index into them with the wheel
	 * position.
	 */
	ArrayList<Bean> provinces;
	ArrayList<Bean> cities;
	ArrayList<Bean> areas;
	/** 当前选择的省 */
	Bean selectedProvince;
	/** 当前选择的市 */
	Bean selectedCity;
	/** 当前选择的区 */
	Bean selectedArea;
	private BeanWheelAdapter provinceAdapter;
	private BeanWheelAdapter3 cityAdapter;
	private BeanWheelAdapter2 areaAdapter;

	/**
	 * Each listener keeps a reference to this dialog and reads and writes its package-private
	 * fields.
	 */
	private OnWheelChangedListener provinceListener = new ProvinceChangeListener(this);
	private OnWheelChangedListener cityListener = new CityChangeListener(this);
	private OnWheelChangedListener areaListener = new AreaChangeListener(this);
	private Context context;
	CityPickListener pickListener;
	private RegionDatabaseHelper dataHelper;

	public CityPickerDialog(Context context, CityPickListener pickListener) {
		super(context);
		this.context = context;
		this.pickListener = pickListener;
		dataHelper = RegionDatabaseHelper.getInstance(context);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_citypicker);
		findViewById(R.id.d_picker_btn_cancel).setOnClickListener(this);
		findViewById(R.id.d_picker_btn_sure).setOnClickListener(this);

		provinceWheel = (WheelView) findViewById(R.id.d_province_wheel);
		cityWheel = (WheelView) findViewById(R.id.d_city_wheel);
		areaWheel = (WheelView) findViewById(R.id.d_area_wheel);

		provinceWheel.setCyclic(false);
		cityWheel.setCyclic(false);
		areaWheel.setCyclic(false);

		provinceWheel.addChangingListener(provinceListener);
		cityWheel.addChangingListener(cityListener);
		areaWheel.addChangingListener(areaListener);

		// Fills all three wheels before the dialog is first shown.
		loadProvinces();

	}

	/**
	 * 加载省列表
	 */
	private void loadProvinces() {
		provinces = dataHelper.queryProvinces();
		// The adapter is built once and later only given new items, though setAdapter is still
		// called each time.
		if (provinceAdapter == null) {
			provinceAdapter = new BeanWheelAdapter(provinces);
		} else {
			provinceAdapter.setItems(provinces);
		}

		provinceWheel.setAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(0);

		// An empty or null province list leaves no selection, and loadCities then clears both
		// lower wheels.
		if (provinces != null && !provinces.isEmpty()) {
			selectedProvince = provinces.get(0);
		} else {
			selectedProvince = null;
		}
		loadCities();

	}

	/**
	 * 加载市的列表
	 */
	final void loadCities() {
		// A province without an id cannot be queried, so the city and area wheels are emptied.
		if (selectedProvince != null && !TextUtils.isEmpty(selectedProvince.id)) {
			cities = dataHelper.queryCities(selectedProvince.id);
			if (cityAdapter == null) {
				cityAdapter = new BeanWheelAdapter3(cities);
			} else {
				cityAdapter.setBeans(cities);
			}

			cityWheel.setAdapter(cityAdapter);
			cityWheel.setCurrentItem(0);

			if (cities != null && !cities.isEmpty()) {
				selectedCity = cities.get(0);
			} else {
				selectedCity = null;
			}
			loadAreas();
		} else {
			cityWheel.setAdapter(null);
			areaWheel.setAdapter(null);
		}

	}

	/**
	 * 加载区的列表
	 */
	final void loadAreas() {
		// Same rule one level down: without a city id, the area wheel is emptied and no area is
		// selected.
		if (selectedCity != null && !TextUtils.isEmpty(selectedCity.id)) {
			areas = dataHelper.queryDistricts(selectedCity.id);
			if (areaAdapter == null) {
				areaAdapter = new BeanWheelAdapter2(areas);
			} else {
				areaAdapter.setBeans(areas);
			}

			areaWheel.setAdapter(areaAdapter);
			areaWheel.setCurrentItem(0);

			if (areas != null && !areas.isEmpty()) {
				selectedArea = areas.get(0);
			} else {
				selectedArea = null;
			}
		} else {
			areaWheel.setAdapter(null);
			selectedArea = null;
		}
	}

	/**
	 * 设置窗口的位置
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		Window wm = getWindow();
		wm.setBackgroundDrawableResource(R.drawable.transpant_bg);
		WindowManager.LayoutParams lp = wm.getAttributes();

		// The window takes 85% of the screen width: for example, 1080 pixels gives 918.
		int w = (int) (context.getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.85);

		lp.width = w;
		lp.x = x;
		lp.y = y;
		lp.gravity = Gravity.CENTER;
		wm.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.d_picker_btn_cancel:
			dismiss();
			break;
		case R.id.d_picker_btn_sure:
			if (pickListener != null) {
				// Passes the selections as they are, so a level with an empty list arrives as
				// null.
				pickListener.onCityPicked(selectedProvince, selectedCity,
						selectedArea);
			}
			dismiss();
			break;
		}
	}

	@Override
	public void show() {
		// Sizes and centres the window before every showing.
		setPosition(0, 0);
		super.show();
	}

}

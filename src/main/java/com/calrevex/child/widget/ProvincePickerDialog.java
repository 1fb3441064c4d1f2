/*
 * Lets the user pick one province on a non-cyclic wheel filled from the region database. The
 * wheel's change callback keeps selectedIndex current. The confirm button hands the listener a new
 * SortBean copying the chosen province's id and text, and both buttons close the dialog.
 */
package com.calrevex.child.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calrevex.child.adapter.BeanWheelAdapter;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.SortBean;
import com.calrevex.child.util.RegionDatabaseHelper;

import java.util.ArrayList;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;
import yuerhelper.com.R;

/**
 * 省份选择器：one wheel of the provinces in the region database.
 * 
 */
public class ProvincePickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

	private Context context;
	private WheelView provinceWheel;
	private ArrayList<Bean> provinces;
	private int selectedIndex;
	private ProvinceSelectListener selectListener;

	/**
	 * @param selected
	 *            the province to show first, or null for the first one
	 */
	public ProvincePickerDialog(Context context, SortBean selected, ProvinceSelectListener selectListener) {
		super(context);
		this.context = context;
		this.selectListener = selectListener;
		initViews();
		setSelected(selected);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_province_picker);
		findViewById(R.id.d_picker_btn_cancel).setOnClickListener(this);
		findViewById(R.id.d_picker_btn_sure).setOnClickListener(this);

		provinces = RegionDatabaseHelper.getInstance(context).queryProvinces();
		// A null query result becomes an empty list, so the size checks and the wheel adapter
		// still work.
		if (provinces == null) {
			provinces = new ArrayList<Bean>();
		}
		provinceWheel = (WheelView) findViewById(R.id.d_province_wheel);
		provinceWheel.setCyclic(false);
		provinceWheel.setAdapter(new BeanWheelAdapter(provinces));
		provinceWheel.addChangingListener(this);
	}

	/**
	 * Moves the wheel to the province with the same id; null or an unknown id shows the first.
	 */
	public void setSelected(SortBean selected) {
		selectedIndex = 0;
		if (selected != null && selected.id != null) {
			for (int i = 0; i < provinces.size(); i++) {
				// Ids are compared with equals; if the fourth province's id matches, selectedIndex
				// becomes 3 and the wheel moves there.
				if (selected.id.equals(provinces.get(i).id)) {
					selectedIndex = i;
					break;
				}
			}
		}
		provinceWheel.setCurrentItem(selectedIndex);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the latest wheel position is kept, and it is read when confirm is tapped.
		selectedIndex = newValue;
	}

	@Override
	public void onClick(View v) {
		// Cancel, or confirm with no listener set, only dismisses.
		if (v.getId() == R.id.d_picker_btn_sure && selectListener != null) {
			SortBean province = null;
			// An empty database gives null.
			if (selectedIndex < provinces.size()) {
				// A new SortBean is built, so the listener never receives the wheel's own Bean.
				province = new SortBean();
				province.id = provinces.get(selectedIndex).id;
				province.text = provinces.get(selectedIndex).text;
			}
			selectListener.onSelect(province);
		}
		// Runs after the listener, for either button.
		dismiss();
	}

	public interface ProvinceSelectListener {
		void onSelect(SortBean province);
	}

}

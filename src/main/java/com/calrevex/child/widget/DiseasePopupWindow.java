package com.calrevex.child.widget;

import android.content.Context;
import android.widget.AdapterView;

import com.calrevex.child.adapter.HkTypeAdapter;
import com.calrevex.child.base.ListPopup;

import java.util.Arrays;

/**
 * 疾病名称下拉列表，the current name highlighted. The caller's listener closes the popup.
 */
public class DiseasePopupWindow extends ListPopup {

	public DiseasePopupWindow(Context context, String[] names, String selectedName,
			AdapterView.OnItemClickListener listener) {
		super(context, createAdapter(context, names, selectedName), listener, true);
	}

	/**
	 * names must not be null, because Arrays.asList on a null array throws. A null selectedName is
	 * looked up with indexOf like any other value.
	 */
	private static HkTypeAdapter createAdapter(Context context, String[] names, String selectedName) {
		HkTypeAdapter adapter = new HkTypeAdapter(context, Arrays.asList(names));
		// A name not in the list keeps the first entry highlighted.
		adapter.setSelectedIndex(Arrays.asList(names).indexOf(selectedName));
		return adapter;
	}

}

/*
 * Popup listing the given strings in a full-width list; item clicks go to an ItemClickListener
 * built with this popup.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrevex.child.adapter.HkTypeAdapter;
import com.calrevex.child.util.NetworkUtil;

import java.util.Arrays;

import yuerhelper.com.R;

/**
 * 选择Popup
 * 
 */
public class ChoicePopup extends PopupWindow {

	private ListView listView;
	private Context context;
	/**
	 * Package-private so other classes of this package can reach the adapter, the callback, the
	 * options and the selection.
	 */
	HkTypeAdapter adapter;
	ChoiceListener listener;
	String selectedValue;
	String[] options;

	/**
	 * @param context
	 * @param strings
	 * @param timeChoseListener
	 */
	public ChoicePopup(Context context, String[] strings, ChoiceListener timeChoseListener) {
		super(context, null, R.style.warn_window_dialog);
		this.context = context;
		this.listener = timeChoseListener;
		this.options = strings;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.p_examination_time_chose, null);
		setContentView(view);

		listView = (ListView) view.findViewById(R.id.p_examination_chose_lv_time);
		// 绑定数据
		adapter = new HkTypeAdapter(context, Arrays.asList(options));
		listView.setAdapter(adapter);
		// 加上回调
		listView.setOnItemClickListener(new ItemClickListener(this));

		// Full screen width and 35% of screen height: for example, a screen 1920 pixels tall gives
		// a popup 672 pixels tall.
		setWidth(NetworkUtil.getScreenSize(context).x);
		setHeight((int) (NetworkUtil.getScreenSize(context).y * 0.35));
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		// Together with focus, a touch outside the popup closes it.
		setOutsideTouchable(true);
		setFocusable(true);
	}

}

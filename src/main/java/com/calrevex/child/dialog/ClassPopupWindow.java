/*
 * Popup that lists the classes for one aid and reports the chosen class. initView sizes the
 * window, registers the popup as the row click listener and starts ClassLoadTask, which fills
 * items and the adapter. A click reads the class id and name from items at the clicked position,
 * passes them to the callback, then dismisses the popup.
 */
package com.calrevex.child.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrevex.child.bean.Ecdpoint;
import com.calrevex.child.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

@SuppressLint("ViewConstructor")
public class ClassPopupWindow extends PopupWindow
		implements AdapterView.OnItemClickListener {

	ListView listView;

	private ClassSelectListener callback;

	List<Ecdpoint> items;

	Context context;

	String aid;

	public ClassPopupWindow(Context context, ClassSelectListener callback,
			String aid) {
		super(context, null, R.style.warn_window_dialog);
		this.context = context;
		this.callback = callback;
		this.aid = aid;
		initView();
	}

	private void initView() {
		items = new ArrayList<Ecdpoint>();
		listView = (ListView) LayoutInflater
				.from(context)
				.inflate(R.layout.view_list_window, null);
		setContentView(listView);
		// Width is three quarters of the screen width, using integer division; for example, 1080
		// px gives 810.
		setWidth(NetworkUtil
				.getScreenSize(context).x * 3
				/ 4);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.toast_anim);// 设置渐变
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.app_corners_bg));
		setOutsideTouchable(true);
		setFocusable(true);
		listView.setOnItemClickListener(this);
		new ClassLoadTask(this, context).execute(new Integer[0]);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		// Rows and items share positions because the adapter is built from this same list.
		this.callback.onClassSelected(items.get(position).getClassId(),
				items.get(position).getName());
		dismiss();
	}

}

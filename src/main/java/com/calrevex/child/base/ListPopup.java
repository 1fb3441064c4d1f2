/*
 * Shows a caller's adapter in a ListView popup and passes row clicks to the caller's listener
 * before closing. initView reads the adapter and the background flag, so the constructor stores
 * them first.
 */
package com.calrevex.child.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import yuerhelper.com.R;

@SuppressLint("ViewConstructor")
public class ListPopup extends PopupWindow {

	private Context context;
	private ListAdapter adapter;
	AdapterView.OnItemClickListener clickListener;
	private boolean showBackground;
	/**
	 * Built by the field initializer before the constructor body runs; it reads clickListener only
	 * when a row is clicked, so it sees the listener that is stored later.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(
			this);

	public ListPopup(Context context, ListAdapter adapter,
			AdapterView.OnItemClickListener listener, boolean showBackground) {
		super(context, null, R.style.warn_window_dialog);
		this.context = context;
		this.adapter = adapter;
		this.clickListener = listener;
		this.showBackground = showBackground;
		initView();
	}

	private void initView() {
		ListView listView = (ListView) LayoutInflater.from(context).inflate(
				R.layout.view_list_window, null);

		// Without the framed background the list padding is cleared, so rows reach the popup edge.
		if (showBackground) {
			listView.setBackgroundResource(R.drawable.popup_bg);
		} else {
			listView.setPadding(0, 0, 0, 0);
		}

		setContentView(listView);
		listView.setAdapter(adapter);
		setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent));
		listView.setOnItemClickListener(itemClickListener);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.toast_anim);
		setOutsideTouchable(true);
		setFocusable(true);
	}
}

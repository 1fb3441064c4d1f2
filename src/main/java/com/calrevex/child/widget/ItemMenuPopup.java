/*
 * Builds a wrap-content popup holding a single delete entry for one list row. The row index is
 * stored as that entry's tag, so a delete listener shared by many rows, which receives the tapped
 * view, can read which row to delete. The popup is dismissed before the listener runs.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 列表条目的更多菜单：a delete entry that carries the row's index as its tag.
 */
public class ItemMenuPopup extends PopupWindow implements View.OnClickListener {

	private View.OnClickListener deleteListener;

	public ItemMenuPopup(Context context, int index, View.OnClickListener deleteListener) {
		super(context, null, R.style.warn_window_dialog);
		this.deleteListener = deleteListener;
		View view = LayoutInflater.from(context).inflate(R.layout.p_item_menu, null);
		setContentView(view);
		TextView deleteView = (TextView) view.findViewById(R.id.p_item_menu_tv_delete);
		deleteView.setText(R.string.delete);
		deleteView.setTag(index);
		deleteView.setOnClickListener(this);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent background, outside-touchable and focusable settings let a touch outside
		// the popup close it.
		setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (deleteListener != null) {
			deleteListener.onClick(v);
		}
	}

}

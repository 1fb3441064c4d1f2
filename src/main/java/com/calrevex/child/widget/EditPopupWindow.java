/*
 * Popup with add and delete entries that forwards a tap to the matching listener given at
 * construction. The popup closes after any tap on either entry.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import yuerhelper.com.R;

/**
 * 添加/删除的编辑弹出框
 * 
 */
public class EditPopupWindow extends PopupWindow implements View.OnClickListener {
	private Context context;
	private View.OnClickListener addListener;
	private View.OnClickListener deleteListener;

	public EditPopupWindow(Context context, View.OnClickListener addListener,
			View.OnClickListener deleteListener) {
		super(context, null, R.style.warn_window_dialog);
		this.context = context;
		this.addListener = addListener;
		this.deleteListener = deleteListener;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.p_edit, null);
		setContentView(view);
		
		view.findViewById(R.id.p_edit_tv_add).setOnClickListener(this);
		view.findViewById(R.id.p_edit_tv_del).setOnClickListener(this);

		// Height wraps the content; the popup also gets a transparent background and the
		// toast_anim animation.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent));
		setAnimationStyle(R.style.toast_anim);
		// With focus set, a touch outside the popup closes it.
		setOutsideTouchable(true);
		setOutsideTouchable(true);
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.p_edit_tv_add) {
			// A null listener is skipped, but the popup still dismisses below.
			if(addListener != null){
				addListener.onClick(v);
			}
		} else if (id == R.id.p_edit_tv_del) {
			if(deleteListener != null){
				deleteListener.onClick(v);
			}
		}
		dismiss();
	}

}

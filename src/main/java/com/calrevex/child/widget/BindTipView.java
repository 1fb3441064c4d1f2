/*
 * View showing a text and a button, where the button runs the listener given to the constructor.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 提示绑定的View
 * 
 */
public class BindTipView extends LinearLayout {
	private TextView contentText;
	private View.OnClickListener clickListener;
	private Button actionButton;
	public BindTipView(Context context, View.OnClickListener listener) {
		super(context);
		clickListener = listener;
		initViews(context);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(Context context) {
		// Attaching to this layout makes the inflated views its children, so findViewById on this
		// view finds them.
		LayoutInflater.from(context).inflate(R.layout.v_bind, this, true);
		contentText = (TextView) findViewById(R.id.v_tv);
		actionButton = (Button) findViewById(R.id.v_btn);
		// With a null listener the button stays without a click handler.
		if(clickListener != null){
			actionButton.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * 设置显示的文字
	 * @param text
	 */
	public void setTextView(String text){
		contentText.setText(text);
	}
	
}

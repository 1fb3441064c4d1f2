/*
 * Bottom dialog showing a Standard's message, whose second button only closes it. When the
 * Standard's type is 2, the first button is shown and carries the searchKey as its tag. Through
 * BottomTipsFirstButtonListener, that button runs the confirm listener and then closes the dialog.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrevex.child.bean.Standard;

import yuerhelper.com.R;

/**
 * 底部的提示浮层
 * 
 */
public class BottomTipsDialog extends BaseDialog {

	private Standard standard;
	private TextView messageView;
	private Button confirmButton;

	private Button firstButton;
	View.OnClickListener confirmListener;

	/**
	 * 
	 * @param context
	 * @param standard
	 * @param confirmListener
	 *            点击了第一个Button之后的监听，别的按钮无效
	 */
	public BottomTipsDialog(Context context, Standard standard, View.OnClickListener confirmListener) {
		super(context);
		this.standard = standard;
		this.confirmListener = confirmListener;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_bottom_tips);
		messageView = (TextView) findViewById(R.id.d_bottom_tips_tv_content);
		firstButton = (Button) findViewById(R.id.d_bottom_tips_btn_1);
		confirmButton = (Button) findViewById(R.id.d_bottom_tips_btn_2);
		confirmButton.setOnClickListener(this);

		// With a null Standard, the message and the first button keep what the layout defines.
		if (standard != null) {
			messageView.setText(standard.message);
			if (standard.type == 2) {
				firstButton.setVisibility(View.VISIBLE);
				firstButton.setTag(standard.searchKey);
				// The listener calls confirmListener without a null check, so a type 2 Standard
				// needs a non-null listener.
				firstButton.setOnClickListener(new BottomTipsFirstButtonListener(this));
			}else{
				firstButton.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.d_bottom_tips_btn_2) {
			dismiss();
		}
	}

}

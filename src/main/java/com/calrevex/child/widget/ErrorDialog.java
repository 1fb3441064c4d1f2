/*
 * One-button message dialog built from d_error, whose button shows the sure string until
 * setButtonText changes it. A click on the button runs the optional listener and then closes the
 * dialog. Subclasses set their fixed message through setMessage after the constructor.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 提示对话框：一段提示文字和一个按钮
 * 
 */
public class ErrorDialog extends BaseDialog {

	private TextView messageView;
	private TextView confirmButton;
	private View.OnClickListener confirmListener;

	/**
	 * The listener may be null; the button then only closes the dialog.
	 */
	public ErrorDialog(Context context, View.OnClickListener confirmListener) {
		super(context);
		this.confirmListener = confirmListener;
		// The views are set up here, so the setters work right after the constructor.
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_error);
		messageView = (TextView) findViewById(R.id.d_error_tv_message);
		confirmButton = (TextView) findViewById(R.id.d_error_btn_sure);
		confirmButton.setText(R.string.sure);
		confirmButton.setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessage(int message) {
		messageView.setText(message);
	}

	public void setButtonText(String text) {
		confirmButton.setText(text);
	}

	/**
	 * Gravity of the message text, e.g. Gravity.LEFT for a long text.
	 */
	public void setGravity(int gravity) {
		messageView.setGravity(gravity);
	}

	@Override
	public void onClick(View v) {
		// Only the button's id runs the listener, but any click that reaches onClick closes the
		// dialog.
		if (v.getId() == R.id.d_error_btn_sure && confirmListener != null) {
			confirmListener.onClick(v);
		}
		dismiss();
	}

}

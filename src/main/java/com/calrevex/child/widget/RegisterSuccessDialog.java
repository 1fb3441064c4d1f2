/*
 * An ErrorDialog, built with null as its second argument, that shows the registration-success
 * message.
 */
package com.calrevex.child.widget;

import android.content.Context;

import yuerhelper.com.R;

/**
 * 注册成功的提示
 * 
 */
public class RegisterSuccessDialog extends ErrorDialog {

	public RegisterSuccessDialog(Context context) {
		super(context, null);
		setMessage(R.string.register_success_tips);
	}

}

/*
 * Error dialog with the fixed charge-success text. No listener is given, so its button only closes
 * it.
 */
package com.calrevex.child.widget;

import android.content.Context;

import yuerhelper.com.R;

/**
 * 积分兑换成功的提示
 * 
 */
public class ChargeSuccessDialog extends ErrorDialog {

	public ChargeSuccessDialog(Context context) {
		super(context, null);
		setMessage(R.string.charge_success_tips);
	}

}

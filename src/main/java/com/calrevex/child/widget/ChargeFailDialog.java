/*
 * Error dialog with the fixed charge-failure text. No listener is given, so its button only closes
 * it.
 */
package com.calrevex.child.widget;

import android.content.Context;

import yuerhelper.com.R;

/**
 * 积分不足、兑换失败的提示
 * 
 */
public class ChargeFailDialog extends ErrorDialog {

	public ChargeFailDialog(Context context) {
		super(context, null);
		setMessage(R.string.charge_fail_tips);
	}

}

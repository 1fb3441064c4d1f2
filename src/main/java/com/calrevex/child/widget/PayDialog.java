/*
 * Reuses the order payment dialog for an OrderForWeb: its order number becomes the heading, its
 * total the price, and the whole object the pay buttons' tag.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.OrderForWeb;

/**
 * 网页订单的支付方式选择：支付宝或微信，showing the order number and the total.
 */
public class PayDialog extends OrderOptionsDialog {

	public PayDialog(Context context, OrderForWeb order, View.OnClickListener aliPayListener,
			View.OnClickListener wxPayListener) {
		super(context, order.orderNo, order.totalPrice, order, aliPayListener, wxPayListener);
	}

}

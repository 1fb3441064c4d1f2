/*
 * Asks how to pay for an order by showing a title and the total price, then offering Alipay,
 * WeChat Pay and cancel buttons. The total is divided by 100.0 rather than 100, so 1999 shows as
 * 19.99 and not 19.00. Any button first dismisses the dialog. A pay button then calls its own
 * listener, if one is set, with the tapped button, whose tag is the order object passed in.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.bean.Order;

import java.text.DecimalFormat;

import yuerhelper.com.R;

/**
 * 订单支付方式选择：支付宝或微信。Both pay buttons carry the order as their tag.
 */
public class OrderOptionsDialog extends BaseDialog {

	private View.OnClickListener aliPayListener;
	private View.OnClickListener wxPayListener;

	public OrderOptionsDialog(Context context, Order order, View.OnClickListener aliPayListener,
			View.OnClickListener wxPayListener) {
		// An Order supplies its title as the heading and itself as the tag.
		this(context, order.title, order.totalPrice, order, aliPayListener, wxPayListener);
	}

	/**
	 * @param order
	 *            the tag of both pay buttons
	 */
	protected OrderOptionsDialog(Context context, String title, int totalPrice, Object order,
			View.OnClickListener aliPayListener, View.OnClickListener wxPayListener) {
		super(context);
		this.aliPayListener = aliPayListener;
		this.wxPayListener = wxPayListener;
		setContentView(R.layout.d_pay);
		((TextView) findViewById(R.id.d_pay_tv_title)).setText(title);
		// the total is in fen: shown in yuan, as the pay screens show it
		((TextView) findViewById(R.id.d_pay_tv_price)).setText(String.format(
				context.getString(R.string.price_format), new DecimalFormat("0.00").format(totalPrice / 100.0)));
		TextView aliButton = (TextView) findViewById(R.id.d_pay_btn_alipay);
		TextView wxButton = (TextView) findViewById(R.id.d_pay_btn_wxpay);
		TextView cancelButton = (TextView) findViewById(R.id.d_pay_btn_cancel);
		aliButton.setText(R.string.pay_by_alipay);
		wxButton.setText(R.string.pay_by_wxpay);
		cancelButton.setText(R.string.cancel);
		// Both buttons share one tag, so a listener can tell Alipay from WeChat only by which
		// listener it is.
		aliButton.setTag(order);
		wxButton.setTag(order);
		aliButton.setOnClickListener(this);
		wxButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The cancel button matches neither id and only closes the dialog.
		if (v.getId() == R.id.d_pay_btn_alipay && aliPayListener != null) {
			aliPayListener.onClick(v);
		} else if (v.getId() == R.id.d_pay_btn_wxpay && wxPayListener != null) {
			wxPayListener.onClick(v);
		}
	}

}

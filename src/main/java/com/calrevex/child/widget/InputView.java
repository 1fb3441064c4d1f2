package com.calrevex.child.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.calrevex.child.bean.CardDetail;

/**
 * 成长卡片上的一项内容：shows a card detail and hands it back with what was entered.
 */
public abstract class InputView extends LinearLayout {

	/**
	 * Protected so subclasses can replace it in setInputContent and return it from
	 * getInputContent.
	 */
	protected CardDetail detail;

	public InputView(Context context, CardDetail detail) {
		super(context);
		setOrientation(VERTICAL);
		this.detail = detail;
	}

	/**
	 * Shows this detail in place of the current one.
	 */
	public abstract void setInputContent(CardDetail detail);

	/**
	 * The detail with the entered content.
	 */
	public abstract CardDetail getInputContent();

}

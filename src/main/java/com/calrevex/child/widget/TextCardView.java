/*
 * Shows a card detail's note above an editable field filled with its content. When asked for the
 * input, it writes the field's text back into that same detail.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.bean.CardDetail;

import yuerhelper.com.R;

/**
 * 文字输入的卡片内容：the detail's note over a text field holding its content.
 */
public class TextCardView extends InputView {

	private TextView noteView;
	private EditText contentEdit;

	public TextCardView(Context context, CardDetail detail) {
		super(context, detail);
		LayoutInflater.from(context).inflate(R.layout.v_card_text, this, true);
		noteView = (TextView) findViewById(R.id.v_card_text_tv_note);
		contentEdit = (EditText) findViewById(R.id.v_card_text_et_content);
		setInputContent(detail);
	}

	@Override
	public void setInputContent(CardDetail detail) {
		// The detail is kept so that getInputContent writes into this very object.
		this.detail = detail;
		noteView.setText(detail.note);
		contentEdit.setText(detail.content);
	}

	/**
	 * The detail with the field's text as its content.
	 */
	@Override
	public CardDetail getInputContent() {
		// The stored detail is changed in place, so any other reference to it sees the new content
		// too.
		detail.content = contentEdit.getText().toString();
		return detail;
	}

}

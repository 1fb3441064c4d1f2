package com.calrevex.child.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 规则说明：the rule text in a scrolling panel of a given height, closed by its button.
 */
public class RuleDialog extends BaseDialog {

	/**
	 * @param height
	 *            height of the panel in pixels
	 */
	public RuleDialog(Context context, int height, String rule) {
		super(context);
		setContentView(R.layout.d_rule);
		View panel = findViewById(R.id.d_rule_lay_content);
		ViewGroup.LayoutParams params = panel.getLayoutParams();
		// The value is in pixels and overrides the layout's height, so callers must convert from
		// dp themselves.
		params.height = height;
		panel.setLayoutParams(params);
		((TextView) findViewById(R.id.d_rule_tv_rule)).setText(rule);
		TextView closeButton = (TextView) findViewById(R.id.d_rule_btn_close);
		closeButton.setText(R.string.i_know);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered, so any click here closes the dialog.
		dismiss();
	}

}

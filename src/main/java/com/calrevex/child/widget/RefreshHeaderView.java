/*
 * Inflates a loading row for list refreshes. A type of 0 shows the refreshing label, and any other
 * value, not only 1, shows the loading-more label.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 刷新时显示的头部(0)或底部(1)：a progress wheel and a loading text.
 */
public class RefreshHeaderView extends LinearLayout {

	public RefreshHeaderView(Context context, int type) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.v_refresh_header, this, true);
		TextView textView = (TextView) findViewById(R.id.v_refresh_header_tv);
		textView.setText(type == 0 ? R.string.pull_to_refresh_refreshing_label : R.string.loading_more);
	}

}

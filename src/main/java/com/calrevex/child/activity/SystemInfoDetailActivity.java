/*
 * Shows one system message passed as the "info" extra, with its content and formatted creation
 * time, and marks it read on the server when its isRead is 0; a successful mark sets RESULT_OK so
 * the opening list reloads.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.SystemInfo;
import com.calrevex.child.util.AbsenceReporter;
import com.calrevex.child.util.DateUtil;

import yuerhelper.com.R;

/**
 * 系统消息详情
 */
public class SystemInfoDetailActivity extends BaseActivity {

	private SystemInfo info;

	private TextView infoText;

	/**
	 * Third argument to markRead, taken from the "type" extra; 0 when the caller does not send it.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_system_info_detail);
		titleText.setText(R.string.system_info);

		infoText = (TextView) findViewById(R.id.a_system_info_detail_tv_info);
		info = (SystemInfo) getIntent().getParcelableExtra("info");
		type = getIntent().getIntExtra("type", 0);
		// Without the message there is nothing to show, so the screen closes at once.
		if (info == null) {
			finish();
		} else {
			infoText.setText(String.format(getString(R.string.system_info_format), info.content, DateUtil.formatTime(info.createTime)));
			if (info.isRead == 0) {
				markAsRead();
			}
		}
	}

	// 标为已读
	private void markAsRead() {
		new AbsenceReporter(this, false,new AbsenceReporter.ReadListener(){

			@Override
			public void onSuccess() {
				// Only a successful mark reports RESULT_OK; on failure the result stays unset and
				// the caller does not reload.
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure() {
			}
		}).markRead(String.valueOf(info.id), 1, type);
	}
}

/*
 * Builds all of its content in the constructor from one TaskResult: the caller's listener handles
 * the update button and reads the result back from its tag, while the cancel button only
 * dismisses.
 */
package com.calrevex.child.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

/**
 * 版本更新对话框。The update button carries the version check result as its tag: code 1 is a
 * forced update, so there is no way to skip it; code 2 may be skipped.
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private TextView messageView;

	/**
	 * @param result
	 *            data is the download address, extraData1 the description and extraData2 the
	 *            new version number
	 */
	public VersionUpdateDialog(Context context, View.OnClickListener updateListener, TaskResult result) {
		super(context, R.style.warn_window_dialog);
		setContentView(R.layout.d_version_update);
		titleView = (TextView) findViewById(R.id.d_version_update_tv_title);
		messageView = (TextView) findViewById(R.id.d_version_update_tv_message);
		TextView updateButton = (TextView) findViewById(R.id.d_version_update_btn_update);
		TextView cancelButton = (TextView) findViewById(R.id.d_version_update_btn_cancel);

		// With no new version number the title keeps its text from the layout.
		if (result.extraData2 != null && !TextUtils.isEmpty(result.extraData2.toString())) {
			titleView.setText(String.format(context.getString(R.string.version_update_format),
					result.extraData2.toString()));
		}
		// A null description likewise leaves the layout's message text.
		if (result.extraData1 != null) {
			messageView.setText(result.extraData1.toString());
		}
		updateButton.setText(R.string.update);
		cancelButton.setText(R.string.cancel);
		updateButton.setTag(result);
		updateButton.setOnClickListener(updateListener);
		// Any code other than 1, not just 2, keeps the cancel button and back-key cancel.
		if (result.code == 1) {
			// A forced update can only be left by updating.
			cancelButton.setVisibility(View.GONE);
			setCancelable(false);
		} else {
			cancelButton.setOnClickListener(this);
		}
	}

	/**
	 * Takes a string resource id and replaces the description shown from the result.
	 */
	public void setMessage(int message) {
		messageView.setText(message);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is wired to this listener, so any click here closes the dialog.
		dismiss();
	}

}

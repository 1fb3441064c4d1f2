/*
 * Shows the title of a piece of content and, when the share button is clicked, sends its title,
 * description and link as plain text through the system chooser. share() sets the content and
 * opens the dialog, so it must come before the share button can send anything. Either button
 * closes the dialog first and then runs its own listener.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.bean.KnowledgeForWeb;

import yuerhelper.com.R;

/**
 * 分享对话框：shows what is shared and hands it, as title, description and link, to the apps
 * that take shared text.
 */
public class ShareDialog extends BaseDialog {

	private TextView titleView;
	private View.OnClickListener shareListener;
	private View.OnClickListener cancelListener;
	private KnowledgeForWeb shareData;

	/**
	 * Either listener may be null; each runs after its own button's action.
	 */
	public ShareDialog(Context context, View.OnClickListener shareListener,
			View.OnClickListener cancelListener) {
		super(context);
		this.shareListener = shareListener;
		this.cancelListener = cancelListener;
		setContentView(R.layout.d_share);
		titleView = (TextView) findViewById(R.id.d_share_tv_title);
		TextView shareButton = (TextView) findViewById(R.id.d_share_btn_share);
		TextView cancelButton = (TextView) findViewById(R.id.d_share_btn_cancel);
		shareButton.setText(R.string.share);
		cancelButton.setText(R.string.cancel);
		shareButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Shows the dialog for this content.
	 */
	public void share(KnowledgeForWeb data) {
		shareData = data;
		titleView.setText(data.title);
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.d_share_btn_share) {
			// Without an earlier share() call there is no content, so the button only closes the
			// dialog and runs its listener.
			if (shareData != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, shareData.title);
				// The shared text is three lines: the title, the description and the link.
				intent.putExtra(Intent.EXTRA_TEXT, shareData.title + "\n" + shareData.desc + "\n" + shareData.url);
				Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
				// The new-task flag lets the chooser start from a context that is not an activity.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(chooser);
			}
			if (shareListener != null) {
				shareListener.onClick(v);
			}
		} else if (cancelListener != null) {
			cancelListener.onClick(v);
		}
	}

}

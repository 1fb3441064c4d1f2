package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * 通知附件条目：the file's name behind an icon. The row carries the attachment's path as its
 * tag; a picture goes to the image listener, any other file to the file listener.
 */
public class AttachmentItemView extends LinearLayout {

	/**
	 * Matched against the lowercased path, so ".JPG" counts too.
	 */
	private static final String[] IMAGE_SUFFIXES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	public AttachmentItemView(Context context, String path, View.OnClickListener fileListener,
			View.OnClickListener imageListener) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.v_attachment, this, true);
		// The shown name is the text after the last '/'. A path without '/' shows whole, since
		// lastIndexOf gives -1 and substring starts at 0.
		boolean isImage = isImage(path);
		((ImageView) findViewById(R.id.v_attachment_iv_icon)).setImageResource(isImage ? R.drawable.attachment_image
				: R.drawable.attachment_file);
		((TextView) findViewById(R.id.v_attachment_tv_name)).setText(path.substring(path.lastIndexOf("/") + 1));
		// The listeners get this row as the clicked view and read the path from its tag.
		setTag(path);
		setOnClickListener(isImage ? imageListener : fileListener);
	}

	/**
	 * Only the ending counts: "a.jpg.txt" is a file, not a picture.
	 */
	private static boolean isImage(String path) {
		String lower = path.toLowerCase();
		for (String suffix : IMAGE_SUFFIXES) {
			if (lower.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

}

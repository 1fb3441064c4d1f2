/*
 * Binds published notices to list rows. Each row shows an unread icon for unread notices, a sender
 * line built from a format string, the title, the content, the creation time and a discussion
 * count capped at 99+. The row's views are found once and kept in a PublishInfoHolder in the view
 * tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Info;

import java.util.List;

import yuerhelper.com.R;

public class PublishInfoAdapter extends BaseListAdapter<Info> {

	public PublishInfoAdapter(Context context, List<Info> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PublishInfoHolder holder = null;
		if (convertView == null) {
			holder = new PublishInfoHolder(this);
			convertView = inflater.inflate(R.layout.i_leader_publish_info,
					null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.i_leader_publish_info_iv_icon);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.i_leader_publish_info_tv_title);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.i_leader_publish_info_tv_content);
			holder.sendToText = (TextView) convertView
					.findViewById(R.id.i_leader_publish_info_tv_send_to);
			holder.discussText = (TextView) convertView
					.findViewById(R.id.i_leader_publish_info_tv_discuss);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.i_leader_publish_info_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (PublishInfoHolder) convertView.getTag();
		}

		Info info = items.get(position);

        holder.iconView.setVisibility(View.INVISIBLE);
		// Unread notices show the unread drawable; read ones keep the icon's space but hide the
		// icon.
		if (!info.isRead) {
			holder.iconView.setImageResource(R.drawable.unread);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		
		// An empty or null sender leaves the line blank instead of formatting it.
		if (!TextUtils.isEmpty(info.sendFrom)) {
			holder.sendToText.setText(String.format(
					context.getString(R.string.send_from_format),
					info.sendFrom));
		} else {
			holder.sendToText.setText("");
		}
		holder.titleText.setText(info.text);
		holder.contentText.setText(info.content);
		// createTime is shown exactly as stored, with no date formatting.
		holder.timeText.setText(info.createTime);

		int discussNum = info.discussNum;
		// Zero shows nothing and anything above 99 shows 99+, so 150 reads 99+ while 42 reads 42.
		if (discussNum == 0) {
			holder.discussText.setText("");
		} else if (discussNum > 99) {
			holder.discussText.setText("99+");
		} else {
			holder.discussText.setText(String.valueOf(discussNum));
		}

		return convertView;
	}
}

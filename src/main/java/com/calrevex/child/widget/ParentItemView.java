/*
 * Inflates one pending parent invitation row into itself, showing the bean's text as the name and
 * an accept and a refuse button. Both buttons carry the bean's id as their tag, so listeners
 * shared by many rows read the tag of the tapped view to learn which invitation to answer.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.bean.Bean;

import yuerhelper.com.R;

/**
 * 等待回复的家长邀请：the inviter's name with accept and refuse buttons, both tagged with the
 * invite's id.
 */
public class ParentItemView extends LinearLayout {

	public ParentItemView(Context context, Bean bean, View.OnClickListener acceptListener,
			View.OnClickListener refuseListener) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.v_parent_item, this, true);
		((TextView) findViewById(R.id.v_parent_item_tv_name)).setText(bean.text);
		TextView acceptButton = (TextView) findViewById(R.id.v_parent_item_btn_accept);
		TextView refuseButton = (TextView) findViewById(R.id.v_parent_item_btn_refuse);
		acceptButton.setText(R.string.accept);
		refuseButton.setText(R.string.refuse);
		acceptButton.setTag(bean.id);
		refuseButton.setTag(bean.id);
		acceptButton.setOnClickListener(acceptListener);
		refuseButton.setOnClickListener(refuseListener);
	}

}

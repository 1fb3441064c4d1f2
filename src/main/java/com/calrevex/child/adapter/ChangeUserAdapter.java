/*
 * Fills a list with bound students, one row each showing name, school, class and avatar, and marks
 * the current student. getView inflates a row only when no recycled view is passed, keeps its
 * child views in a ChangeUserHolder stored as the view's tag, and refills those views on every
 * call. The current student's row gets highlight colors, a visible logo, and a detail icon tagged
 * with its position and wired to the caller's listener. Other rows switch back to black text and
 * hide both icons.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.UsersBoundReturns;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

public class ChangeUserAdapter extends BaseAdapter {

	/**
	 * Backing list, kept by reference and read directly by getCount, getItem and getView, so it
	 * must not be null.
	 */
	private List<UsersBoundReturns> beans;
	private LayoutInflater inflater;
	/**
	 * Shared click handler for the detail icon of the current row; it may be null, and then no
	 * listener is attached.
	 */
	private View.OnClickListener clickListener;
	private Context context;

	public ChangeUserAdapter(List<UsersBoundReturns> beans, Context context,
			View.OnClickListener clickListener) {
		this.beans = beans;
		this.inflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
		this.context = context;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChangeUserHolder holder;
		if (convertView == null) {
			holder = new ChangeUserHolder(this);
			convertView = inflater.inflate(R.layout.list_item_change_user, null);
			holder.layout = (ViewGroup) convertView.findViewById(R.id.i_change_user_lay);
			holder.usernameView = (TextView) convertView.findViewById(R.id.i_change_user_tv_username);
			holder.classView = (TextView) convertView.findViewById(R.id.i_change_user_tv_class);
			holder.schoolView = (TextView) convertView.findViewById(R.id.i_change_user_tv_school);
			holder.schoolView = (TextView) convertView.findViewById(R.id.i_change_user_tv_school);
			holder.headView = (ImageView) convertView.findViewById(R.id.i_change_user_iv_head);
			holder.detailView = (ImageView) convertView.findViewById(R.id.i_change_user_iv_detail);
			holder.logoView = (ImageView) convertView.findViewById(R.id.i_change_user_iv_logo);
			convertView.setTag(holder);
		} else {
			// Recycled row: the holder saved at inflation already carries the child views, so
			// findViewById is not run again.
			holder = (ChangeUserHolder) convertView.getTag();
		}

		UsersBoundReturns bean = beans.get(position);
		holder.usernameView.setText(bean.studentName);
		// A null or empty avatar URL shows image_fail straight away and does not start a load
		// through the shared image loader.
		if(!TextUtils.isEmpty(bean.studentAvatar))
			ImageOptions.imageLoader.displayImage(bean.studentAvatar, holder.headView, ImageOptions.stubOptions, ImageOptions.loadingListener);
		else
			holder.headView.setImageResource(R.drawable.image_fail);
		holder.schoolView.setText(bean.school);
		holder.classView.setText(bean.className);
		if (bean.isCurrent) {// 当前用户
			holder.usernameView.setTextColor(context.getResources().getColor(R.color.app_top_bg));
			holder.classView.setTextColor(context.getResources().getColor(R.color.app_top_bg));
			holder.schoolView.setTextColor(context.getResources().getColor(R.color.app_top_bg));
			holder.detailView.setVisibility(View.VISIBLE);
			holder.logoView.setVisibility(View.VISIBLE);
			// The position tag gives a listener shared by all rows a way to read which row's
			// detail icon was clicked.
			holder.detailView.setTag(Integer.valueOf(position));
			if(clickListener != null)
				holder.detailView.setOnClickListener(clickListener);
		} else {
			// Colors and icon visibility are reset here because a recycled row may previously have
			// shown the current student.
			holder.detailView.setVisibility(View.INVISIBLE);
			holder.logoView.setVisibility(View.GONE);
			holder.usernameView.setTextColor(context.getResources().getColor(R.color.black));
			holder.classView.setTextColor(context.getResources().getColor(R.color.black));
			holder.schoolView.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

}

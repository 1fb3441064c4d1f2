/*
 * Binds each invitation to a recycled row with the baby's picture and name from childInfo, the
 * offered relation, and refuse and accept buttons. Both buttons get the same BabyInfo as tag.
 * Their listeners come from the caller and are shared by all rows, so a handler reads the whole
 * invitation from the clicked view instead of a position.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.BabyInfo;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * The babies the user is invited to follow: picture, name, the relation offered, and refuse and
 * accept buttons, both carrying the BabyInfo as tag.
 */
public class InvitedBabyAdapter extends BaseListAdapter<BabyInfo> {

	private View.OnClickListener refuseClickListener;
	private View.OnClickListener acceptClickListener;

	public InvitedBabyAdapter(Context context, List<BabyInfo> items, View.OnClickListener refuseClickListener,
			View.OnClickListener acceptClickListener) {
		super(context, items);
		this.refuseClickListener = refuseClickListener;
		this.acceptClickListener = acceptClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_invited_baby, null);
			holder = new ViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.i_invited_baby_iv_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_invited_baby_tv_name);
			holder.relationView = (TextView) convertView.findViewById(R.id.i_invited_baby_tv_relation);
			holder.refuseView = (TextView) convertView.findViewById(R.id.i_invited_baby_tv_refuse);
			holder.acceptView = (TextView) convertView.findViewById(R.id.i_invited_baby_tv_accept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BabyInfo info = items.get(position);
		// childInfo can be null. The default head image and an empty name are then set explicitly,
		// so a recycled row doesn't keep the picture and name of the baby it showed before.
		if (info.childInfo != null) {
			ImageOptions.imageLoader.displayImage(info.childInfo.image, holder.headView, ImageOptions.headOptions);
			holder.nameView.setText(info.childInfo.name);
		} else {
			holder.headView.setImageResource(R.drawable.head_img_default);
			holder.nameView.setText("");
		}
		// The relation is set outside the null check, since it comes from the invitation itself.
		holder.relationView.setText(info.relation);
		// Tags are reset on every bind, so a tap on a reused row answers for the invitation it now
		// shows.
		holder.refuseView.setTag(info);
		holder.refuseView.setOnClickListener(refuseClickListener);
		holder.acceptView.setTag(info);
		holder.acceptView.setOnClickListener(acceptClickListener);
		return convertView;
	}

	static class ViewHolder {
		ImageView headView;
		TextView nameView;
		TextView relationView;
		TextView refuseView;
		TextView acceptView;
	}
}

/*
 * Each row branches on whether the Profile's detail is null. A detail fills the title, text and
 * date and loads the first of its pictures. With no detail, those fields are cleared so a reused
 * row shows no leftover content. Button visibility combines the editable flag with that null
 * check. The constructor taking listeners always sets editable, while the boolean constructor
 * leaves all three listeners null. Views are cached in a ViewHolder kept as the row's tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Profile;
import com.calrevex.child.bean.ProfileDetail;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * The cards of a growth record book. A filled card shows its title, text, date and first picture
 * with edit and delete buttons carrying the Profile as tag; an empty card shows its card title and
 * a button to fill it. The read-only form shows no buttons.
 */
public class ProfileListAdapter extends BaseListAdapter<Profile> {

	private boolean editable;
	private View.OnClickListener deleteClickListener;
	private View.OnClickListener editClickListener;
	private View.OnClickListener moreClickListener;

	public ProfileListAdapter(Context context, List<Profile> items, View.OnClickListener deleteClickListener,
			View.OnClickListener editClickListener, View.OnClickListener moreClickListener) {
		super(context, items);
		// The three-listener constructor always turns editing on.
		this.editable = true;
		this.deleteClickListener = deleteClickListener;
		this.editClickListener = editClickListener;
		this.moreClickListener = moreClickListener;
	}

	public ProfileListAdapter(Context context, List<Profile> items, boolean editable) {
		super(context, items);
		this.editable = editable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_profile, null);
			holder = new ViewHolder();
			holder.cardTitleView = (TextView) convertView.findViewById(R.id.i_profile_tv_card_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_profile_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_profile_tv_title);
			holder.textView = (TextView) convertView.findViewById(R.id.i_profile_tv_text);
			holder.dateView = (TextView) convertView.findViewById(R.id.i_profile_tv_date);
			holder.editView = (TextView) convertView.findViewById(R.id.i_profile_tv_edit);
			holder.deleteView = (TextView) convertView.findViewById(R.id.i_profile_tv_delete);
			holder.moreView = (TextView) convertView.findViewById(R.id.i_profile_tv_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Profile profile = items.get(position);
		// A null detail marks an empty card and selects every branch below.
		ProfileDetail detail = profile.detail;
		holder.cardTitleView.setText(profile.cardTitle);
		if (detail != null) {
			holder.titleView.setText(detail.title);
			holder.textView.setText(detail.text);
			holder.dateView.setText(detail.date);
			// Only pics[0] is shown. A null or zero-length array hides the image view instead of
			// loading anything.
			if (detail.pics != null && detail.pics.length > 0) {
				holder.imageView.setVisibility(View.VISIBLE);
				ImageOptions.imageLoader.displayImage(detail.pics[0], holder.imageView, ImageOptions.stubOptions);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
		} else {
			// Text is blanked explicitly because a reused row may still hold a previous card's
			// values.
			holder.titleView.setText("");
			holder.textView.setText("");
			holder.dateView.setText("");
			holder.imageView.setVisibility(View.GONE);
		}
		// Editable with a detail shows edit and delete and hides more. Editable without a detail
		// shows only more. Not editable hides all three, whatever the detail.
		holder.editView.setVisibility(editable && detail != null ? View.VISIBLE : View.GONE);
		// Tags and listeners are set even on hidden buttons. The tag is the Profile itself, not a
		// position.
		holder.editView.setTag(profile);
		holder.editView.setOnClickListener(editClickListener);
		holder.deleteView.setVisibility(editable && detail != null ? View.VISIBLE : View.GONE);
		holder.deleteView.setTag(profile);
		holder.deleteView.setOnClickListener(deleteClickListener);
		holder.moreView.setVisibility(editable && detail == null ? View.VISIBLE : View.GONE);
		holder.moreView.setTag(profile);
		holder.moreView.setOnClickListener(moreClickListener);
		return convertView;
	}

	static class ViewHolder {
		TextView cardTitleView;
		ImageView imageView;
		TextView titleView;
		TextView textView;
		TextView dateView;
		TextView editView;
		TextView deleteView;
		TextView moreView;
	}
}

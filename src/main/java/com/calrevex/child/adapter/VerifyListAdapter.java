/*
 * Gives each VerifyObject an i_verify row with its objName and a check image. The views are looked
 * up once per new row and kept in a ViewHolder tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.VerifyObject;

import java.util.List;

import yuerhelper.com.R;

/**
 * The ways to verify a binding, one of which is selected.
 */
public class VerifyListAdapter extends BaseListAdapter<VerifyObject> {

	public VerifyListAdapter(Context context, List<VerifyObject> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_verify, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.i_verify_tv_name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.i_verify_iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VerifyObject item = items.get(position);
		holder.nameView.setText(item.objName);
		// The check image is always visible; isSelected only sets its selected state, so its look
		// in either state comes from the image's resources. The state is set on every bind, which
		// clears a recycled row.
		holder.checkView.setSelected(item.isSelected);
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}

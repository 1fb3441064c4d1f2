/*
 * Binds each AddrInfo from the inherited items list into a recycled row. The found views are kept
 * in a ViewHolder on the row's tag, so each row view is looked up only once. The caller supplies
 * the edit icon's listener, which learns which address was tapped only from the Integer tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.AddrInfo;

import java.util.List;

import yuerhelper.com.R;

/**
 * Delivery addresses: receiver, phone, address, a mark on the default one (isUse 1) and on the one
 * picked. The edit button carries the row position as tag.
 */
public class AddressAdapter extends DataListAdapter<AddrInfo> {

	private View.OnClickListener editClickListener;

	public AddressAdapter(Context context, List<AddrInfo> items, View.OnClickListener editClickListener) {
		super(context, items);
		this.editClickListener = editClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_address, null);
			holder = new ViewHolder();
			holder.selectView = (ImageView) convertView.findViewById(R.id.i_address_iv_select);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_address_tv_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.i_address_tv_phone);
			holder.defaultView = (TextView) convertView.findViewById(R.id.i_address_tv_default);
			holder.addressView = (TextView) convertView.findViewById(R.id.i_address_tv_address);
			holder.editView = (ImageView) convertView.findViewById(R.id.i_address_iv_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddrInfo address = items.get(position);
		// INVISIBLE rather than GONE keeps the check mark's space in the layout, so the texts do
		// not shift when the selection moves to another row.
		holder.selectView.setVisibility(address.isSelector ? View.VISIBLE : View.INVISIBLE);
		holder.nameView.setText(address.getReceiverName());
		holder.phoneView.setText(address.getPhone());
		holder.defaultView.setVisibility(address.getIsUse() == 1 ? View.VISIBLE : View.GONE);
		// A null area or address counts as empty. An area "Haidian" with a null address shows just
		// "Haidian", not "Haidiannull".
		holder.addressView.setText((address.getArea() == null ? "" : address.getArea())
				+ (address.getAddress() == null ? "" : address.getAddress()));
		// The tag is set again on every bind because rows are reused; a stale tag would open the
		// address this row showed before.
		holder.editView.setTag(position);
		holder.editView.setOnClickListener(editClickListener);
		return convertView;
	}

	static class ViewHolder {
		ImageView selectView;
		TextView nameView;
		TextView phoneView;
		TextView defaultView;
		TextView addressView;
		ImageView editView;
	}
}

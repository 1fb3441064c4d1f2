/*
 * Builds contact rows with a name, a head image and a delete icon, using the inflater and items
 * inherited from BaseListAdapter. A recycled view reuses the ContactHolder stored in its tag. Rows
 * flagged isFrist hide their delete icon and drop its listener. Other rows tag the icon with their
 * Contact so the shared listener can tell which contact was tapped. When there is no head URL, the
 * contact type picks a default picture.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Contact;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * 联系人列表
 */
public class ContactAdapter extends BaseListAdapter<Contact> {

	private View.OnClickListener clickListener;
	
	public ContactAdapter(Context context, List<Contact> items, View.OnClickListener clickListener) {
		super(context, items);
		this.clickListener = clickListener;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ContactHolder holder;
		if(v == null) {
			holder = new ContactHolder(this);
			v = inflater.inflate(R.layout.i_manage_contacts, null);
			holder.headView = (ImageView) v.findViewById(R.id.i_manage_contact_iv_head);
			holder.deleteView = (ImageView) v.findViewById(R.id.i_manage_contact_iv_del);
			holder.nameView = (TextView) v.findViewById(R.id.i_manage_contact_tv_name);
			v.setTag(holder);
		} else {
			holder = (ContactHolder) v.getTag();
		}
		
		Contact contact = items.get(position);
		if(contact != null) {
			holder.nameView.setText(contact.name);
			
			if(contact.isFrist) {
				// The listener is cleared because a recycled view may still hold the one set
				// earlier for a deletable contact.
				holder.deleteView.setOnClickListener(null);
				holder.deleteView.setVisibility(View.INVISIBLE);
			} else {
				holder.deleteView.setTag(contact);
				holder.deleteView.setOnClickListener(clickListener);
				holder.deleteView.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty(contact.headUrl)) {
		        int resId = R.drawable.default_img;
        		// Types 1 to 4 each have their own default picture, so type 3 shows default_3,
        		// while any other type keeps default_img.
        		switch (contact.type) {
		            case 1:
		            	resId = R.drawable.default_1;
		                break;
		            case 2:
		            	resId = R.drawable.default_2;
		                break;
		            case 3:
		            	resId = R.drawable.default_3;
		                break;
		            case 4:
		            	resId = R.drawable.default_4;
		                break;
		        }
        		holder.headView.setImageResource(resId);
			} else {
				ImageOptions.imageLoader.displayImage(contact.headUrl, holder.headView, ImageOptions.buildOptions(R.drawable.default_img));
			}
		}
		
		return v;
	}

}

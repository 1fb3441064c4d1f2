/*
 * Keeps a change-user row's child views so ChangeUserAdapter finds them only once per inflated
 * row, along with a back reference to that adapter.
 */
package com.calrevex.child.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChangeUserHolder {
	final ChangeUserAdapter adapter;
	
	public ChangeUserHolder(ChangeUserAdapter adapter) {
		this.adapter = adapter;
	}

	ViewGroup layout;
	public TextView usernameView, classView, schoolView;
	public ImageView detailView, headView, logoView;
}

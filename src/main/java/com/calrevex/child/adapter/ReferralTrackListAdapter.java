package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.Referral;

import java.util.List;

/**
 * The referrals of one disease: the rows of ReferralListAdapter, whose disease name is plain text.
 */
public class ReferralTrackListAdapter extends ReferralListAdapter {

	public ReferralTrackListAdapter(Context context, List<Referral> items, View.OnClickListener letterClickListener,
			View.OnClickListener addClickListener, View.OnClickListener editClickListener,
			AdapterView.OnItemClickListener photoClickListener) {
		// The null disease-name listener makes the name non-clickable in every row.
		super(context, items, letterClickListener, addClickListener, editClickListener, null, photoClickListener);
	}
}

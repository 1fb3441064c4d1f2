/*
 * getView turns each Referral into an i_referral row and uses the trackType to choose which date
 * to show and which of the three buttons appear. Every clickable part gets the row position as its
 * tag, so the screen's shared listeners can look the referral up in the list. The photo grid gets
 * a fresh PhotoListAdapter built from the referral's imgUrl. All listeners are fixed in the
 * constructor and are the same for every row.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.Referral;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.widget.NoScrollGridView;

import java.util.List;

import yuerhelper.com.R;

/**
 * Referral letters and the feedback on them: disease name, institution, date, description and
 * photos. A letter (trackType 6) offers the letter and a feedback button, a feedback (trackType 11)
 * an edit button. Buttons and the disease name carry the row position as tag, and so does the
 * photo grid for the photo click listener. Without a disease name listener the name is plain text.
 */
public class ReferralListAdapter extends DataListAdapter<Referral> {

	/**
	 * These are handed over once in the constructor and attached to every row; a null one leaves
	 * that view without a click handler.
	 */
	private View.OnClickListener letterClickListener;
	private View.OnClickListener addClickListener;
	private View.OnClickListener editClickListener;
	private View.OnClickListener diseaseNameClickListener;
	private AdapterView.OnItemClickListener photoClickListener;

	public ReferralListAdapter(Context context, List<Referral> items, View.OnClickListener letterClickListener,
			View.OnClickListener addClickListener, View.OnClickListener editClickListener,
			View.OnClickListener diseaseNameClickListener, AdapterView.OnItemClickListener photoClickListener) {
		super(context, items);
		this.letterClickListener = letterClickListener;
		this.addClickListener = addClickListener;
		this.editClickListener = editClickListener;
		this.diseaseNameClickListener = diseaseNameClickListener;
		this.photoClickListener = photoClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_referral, null);
			holder = new ViewHolder();
			holder.diseaseNameView = (TextView) convertView.findViewById(R.id.i_referral_tv_disease_name);
			holder.orgView = (TextView) convertView.findViewById(R.id.i_referral_tv_org);
			holder.dateView = (TextView) convertView.findViewById(R.id.i_referral_tv_date);
			holder.descView = (TextView) convertView.findViewById(R.id.i_referral_tv_desc);
			holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.i_referral_gv_photos);
			holder.letterView = (TextView) convertView.findViewById(R.id.i_referral_tv_letter);
			holder.addView = (TextView) convertView.findViewById(R.id.i_referral_tv_add);
			holder.editView = (TextView) convertView.findViewById(R.id.i_referral_tv_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Referral referral = items.get(position);
		// Anything other than the letter type, feedback included, shows the tracking date and gets
		// neither the letter button nor the add button.
		boolean isLetter = referral.trackType == Referral.REFERRAL_TYPE_LETTER;
		holder.diseaseNameView.setText(referral.diseaseName);
		holder.diseaseNameView.setTag(position);
		holder.diseaseNameView.setOnClickListener(diseaseNameClickListener);
		// setOnClickListener with null leaves the view's clickable flag as it was, so clickability
		// is set explicitly; without a listener the name then takes no taps.
		holder.diseaseNameView.setClickable(diseaseNameClickListener != null);
		holder.orgView.setText(referral.treatmentOrg);
		long date = isLetter ? referral.referralDate : referral.trackDate;
		// A date of 0 means none, and the view is emptied instead of formatted, which also clears
		// the text a recycled row held.
		holder.dateView.setText(date != 0 ? DateUtil.formatDate(date) : "");
		holder.descView.setText(referral.description);
		List<Photo> photos = PhotoListAdapter.toPhotos(referral.imgUrl);
		// The grid is hidden when imgUrl yields no photos, but its tag, adapter and listener are
		// still set so the row is fully rebound.
		holder.photoGrid.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
		holder.photoGrid.setTag(position);
		holder.photoGrid.setAdapter(new PhotoListAdapter(context, photos));
		holder.photoGrid.setOnItemClickListener(photoClickListener);
		// The letter button needs both the letter type and a non-empty referralUrl; a letter
		// without a URL still shows the add button.
		bindButton(holder.letterView, position, isLetter && !TextUtils.isEmpty(referral.referralUrl),
				letterClickListener);
		bindButton(holder.addView, position, isLetter, addClickListener);
		bindButton(holder.editView, position, referral.trackType == Referral.REFERRAL_TYPE_FEEDBACK,
				editClickListener);
		return convertView;
	}

	/**
	 * Shows or hides a button and always sets its position tag and listener, even when it is
	 * hidden, so a recycled row never keeps another row's position.
	 */
	private void bindButton(TextView button, int position, boolean visible, View.OnClickListener listener) {
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setTag(position);
		button.setOnClickListener(listener);
	}

	static class ViewHolder {
		TextView diseaseNameView;
		TextView orgView;
		TextView dateView;
		TextView descView;
		NoScrollGridView photoGrid;
		TextView letterView;
		TextView addView;
		TextView editView;
	}
}

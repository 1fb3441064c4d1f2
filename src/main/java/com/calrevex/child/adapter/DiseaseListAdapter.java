/*
 * Lists diseases ordered by sort letters. Each row shows an upper-case letter header only when it
 * is the first row with its initial, and a check mark when it is selected. getPositionForSection
 * finds the first row of a letter. Both getPositionForSection and getView read the first character
 * of getSortLetters and compare it case-insensitively.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.DiseaseBean;

import java.util.List;

import yuerhelper.com.R;

/**
 * The disease library sorted by initial letter: a letter header above the first disease of each
 * letter, and a check mark on the selected disease.
 */
public class DiseaseListAdapter extends DataListAdapter<DiseaseBean> {

	public DiseaseListAdapter(Context context, List<DiseaseBean> items) {
		super(context, items);
	}

	/**
	 * The position of the first disease whose initial is the given letter, or -1 when none has it.
	 */
	public int getPositionForSection(char section) {
		// A linear scan from the top, so the first match is the earliest row. With rows A, A, B,
		// the section 'b' returns 2, because both sides are upper-cased before comparing.
		for (int i = 0; i < getCount(); i++) {
			String letters = items.get(i).getSortLetters();
			// Rows with null or empty sort letters never match.
			if (letters != null && letters.length() > 0
					&& Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_disease_list, null);
			holder = new ViewHolder();
			holder.letterView = (TextView) convertView.findViewById(R.id.i_disease_list_tv_letter);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_disease_list_tv_name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.i_disease_list_iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiseaseBean disease = items.get(position);
		String letter = initialOf(disease);
		// A header shows when the row has an initial and it is the first row or its initial
		// differs from the row above. Rows with initials a, A, B show headers on rows 0 and 2
		// only, since initialOf upper-cases both. A row without an initial never shows a header.
		if (letter.length() > 0 && (position == 0 || !letter.equals(initialOf(items.get(position - 1))))) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(letter);
		} else {
			holder.letterView.setVisibility(View.GONE);
		}
		holder.nameView.setText(disease.getDiseaseName());
		// INVISIBLE rather than GONE keeps the mark's space reserved on unselected rows.
		holder.checkView.setVisibility(disease.isSelected() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Returns the upper-cased first sort letter, or an empty string when there is none, which
	 * getView treats as no header.
	 */
	private static String initialOf(DiseaseBean disease) {
		String letters = disease.getSortLetters();
		return letters == null || letters.length() == 0 ? "" : letters.substring(0, 1).toUpperCase();
	}

	static class ViewHolder {
		TextView letterView;
		TextView nameView;
		ImageView checkView;
	}
}

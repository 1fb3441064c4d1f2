/*
 * Lists examination advice entries, each with a title bar and a description, keeping each row's
 * views in an ExaminationAdviseHolder tag. The title bar is tagged with the entry's keyword and
 * wired to the caller's listener, so a click handler can read which advice was chosen. A null
 * entry hides its whole row.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.ExaminationAdvise;

import java.util.List;

import yuerhelper.com.R;

/**
 * 体检转变方案
 */
public class ExaminationAdviseAdapter extends BaseListAdapter<ExaminationAdvise> {

	private View.OnClickListener clickListener;
	
	public ExaminationAdviseAdapter(Context context, List<ExaminationAdvise> items, View.OnClickListener clickListener) {
		super(context, items);
		this.clickListener = clickListener;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ExaminationAdviseHolder holder;
		if(v == null) {
			v = inflater.inflate(R.layout.i_examination_advise, null);
			holder = new ExaminationAdviseHolder(this);
			holder.titleLayout = (ViewGroup) v.findViewById(R.id.i_examination_advise_vg_title);
			holder.titleView = (TextView) v.findViewById(R.id.i_examination_advise_tv_title);
			holder.contentView = (TextView) v.findViewById(R.id.i_examination_advise_tv_content);
			v.setTag(holder);
		} else {
			holder = (ExaminationAdviseHolder) v.getTag();
		}
		
		ExaminationAdvise advise = items.get(position);
		if(advise != null) {
			// Set back to visible because a recycled row may have been hidden earlier for a null
			// entry.
			v.setVisibility(View.VISIBLE);
			holder.titleView.setText(advise.title);
			// Carriage returns in the description become line feeds, so "a\rb" shows as two lines.
			holder.contentView.setText(advise.desc.replace("\r", "\n"));
			holder.titleLayout.setTag(advise.keyword);
			holder.titleLayout.setOnClickListener(clickListener);
		} else {
			v.setVisibility(View.GONE);
		}
		
		return v;
	}

}

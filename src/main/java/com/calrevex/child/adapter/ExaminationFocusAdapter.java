/*
 * Numbers growth-focus entries and, when an entry's keyword appears in its title, marks that word
 * with a KeywordSpan. getView reuses rows through a TextHolder tag and writes "n. ", where n is
 * the zero-based position plus one. It then appends either the plain title or a SpannableString
 * that covers the keyword's first occurrence.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.ExaminationFocus;

import java.util.List;

import yuerhelper.com.R;

/**
 * 成长要关注的问题
 */
public class ExaminationFocusAdapter extends BaseListAdapter<ExaminationFocus> {

	public ExaminationFocusAdapter(Context context, List<ExaminationFocus> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		TextHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.i_examination_focus_txt, null);
			holder = new TextHolder(this);
			holder.title = (TextView) v.findViewById(R.id.i_examination_focus_tv);
			v.setTag(holder);
		} else {
			holder = (TextHolder) v.getTag();
		}
		ExaminationFocus entity = items.get(position);
		if(!TextUtils.isEmpty(entity.keyword) && entity.title.contains(entity.keyword)) {
			// indexOf finds only the first match; for example, the title "eat more fruit" with the
			// keyword "fruit" gets a span over characters 9 to 14.
			int index = entity.title.indexOf(entity.keyword);
			SpannableString spanstr = new SpannableString(entity.title);
			KeywordSpan keywordSpan = new KeywordSpan(this, entity.keyword, new KeywordClickHandler(this));
			spanstr.setSpan(keywordSpan, index, index + entity.keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.title.setText((position + 1) + ". ");
			holder.title.append(spanstr);
			// LinkMovementMethod routes taps on the text to the span, so without it the keyword
			// would not react to clicks.
			holder.title.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			holder.title.setText((position + 1) + ". " + entity.title);
		}
		return v;
	}

}

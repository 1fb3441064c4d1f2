package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Option;

import java.util.List;

import yuerhelper.com.R;

/**
 * The answer options of a question as a grid of buttons, the one matching the answer drawn
 * selected. Each button carries its Option as tag; when disabled, the buttons ignore taps.
 */
public class OptionAdapter extends BaseListAdapter<Option> {

	private String answer;
	private boolean enabled;
	private View.OnClickListener clickListener;

	public OptionAdapter(Context context, List<Option> items, String answer, boolean enabled,
			View.OnClickListener clickListener) {
		super(context, items);
		this.answer = answer;
		this.enabled = enabled;
		this.clickListener = clickListener;
	}

	/**
	 * Marks the option with this key as the answer.
	 */
	public void select(String key) {
		// All rows are redrawn; a key matching no option leaves none selected.
		this.answer = key;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView optionView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_option, null);
			optionView = (TextView) convertView.findViewById(R.id.i_option_tv);
			convertView.setTag(optionView);
		} else {
			optionView = (TextView) convertView.getTag();
		}
		Option option = items.get(position);
		optionView.setText(option.value);
		// An option with an empty key is never selected, even when the answer is empty too; a null
		// answer selects nothing.
		optionView.setSelected(!TextUtils.isEmpty(option.key) && option.key.equals(answer));
		optionView.setEnabled(enabled);
		optionView.setTag(option);
		// The listener is removed as well as the button disabled, so taps on a disabled grid reach
		// no one.
		optionView.setOnClickListener(enabled ? clickListener : null);
		return convertView;
	}
}

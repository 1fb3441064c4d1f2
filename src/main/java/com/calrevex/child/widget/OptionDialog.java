package com.calrevex.child.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.adapter.HkTypeAdapter;

import java.util.Arrays;
import java.util.List;

import yuerhelper.com.R;

/**
 * 选项对话框：an optional title over a list of texts. A click closes the dialog and reports the
 * option; the highlighted option is set by the caller.
 */
public class OptionDialog extends BaseDialog implements AdapterView.OnItemClickListener {

	private List<String> options;
	private int titleRes;
	private ChoiceListener listener;
	private HkTypeAdapter adapter;

	public OptionDialog(Context context, List<String> options, ChoiceListener listener) {
		this(context, options, 0, listener);
	}

	public OptionDialog(Context context, String[] options, ChoiceListener listener) {
		// Arrays.asList gives a fixed-size list backed by the array.
		this(context, Arrays.asList(options), 0, listener);
	}

	/**
	 * @param titleRes
	 *            0 for no title
	 */
	public OptionDialog(Context context, List<String> options, int titleRes, ChoiceListener listener) {
		super(context);
		this.options = options;
		this.titleRes = titleRes;
		this.listener = listener;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_option);
		TextView titleView = (TextView) findViewById(R.id.d_option_tv_title);
		if (titleRes != 0) {
			titleView.setText(titleRes);
		} else {
			titleView.setVisibility(View.GONE);
		}
		ListView listView = (ListView) findViewById(R.id.d_option_lv);
		adapter = new HkTypeAdapter(context, options);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		TextView cancelButton = (TextView) findViewById(R.id.d_option_btn_cancel);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Replaces the listed options.
	 */
	protected void setOptions(List<String> options) {
		// The field and the adapter are updated together, because onItemClick and setSelected read
		// options from the field. Both must hold the same list.
		this.options = options;
		adapter.setItems(options);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Highlights the option with this text; an unknown text keeps the current highlight.
	 */
	public void setSelected(String text) {
		adapter.setSelectedIndex(options.indexOf(text));
	}

	/**
	 * Highlights the option at this index.
	 */
	public void setState(int index) {
		adapter.setSelectedIndex(index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closed first, so the listener may open another dialog.
		dismiss();
		if (listener != null) {
			// The position indexes options directly, so the adapter must show exactly these
			// options, with no header row.
			listener.onChoice(position, options.get(position));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button uses this handler. Cancelling closes the dialog without calling
		// the listener.
		dismiss();
	}

}

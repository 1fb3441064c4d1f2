/*
 * Binds each Report to an i_report row with its evaluation date and content. The ViewHolder also
 * keeps the inner layout, because taps are taken on that layout. The single click listener finds
 * the report from the position stored in the layout's tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.bean.Report;
import com.calrevex.child.util.DateUtil;

import java.util.List;

import yuerhelper.com.R;

/**
 * Evaluation reports: date and summary. The row carries its position as tag for the click
 * listener.
 */
public class ReportAdapter extends DataListAdapter<Report> {

	private View.OnClickListener clickListener;

	public ReportAdapter(Context context, List<Report> items, View.OnClickListener clickListener) {
		super(context, items);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_report, null);
			holder = new ViewHolder();
			holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.i_report_vg);
			holder.dateView = (TextView) convertView.findViewById(R.id.i_report_tv_date);
			holder.contentView = (TextView) convertView.findViewById(R.id.i_report_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Report report = items.get(position);
		// An evalDate of 0 shows an empty date rather than a formatted zero, and it also clears a
		// recycled row's old date.
		holder.dateView.setText(report.evalDate != 0 ? DateUtil.formatDate(report.evalDate) : "");
		holder.contentView.setText(report.evalContent);
		// The tag is reset on each bind, so a reused row reports its current position and not the
		// one it was first built for.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(clickListener);
		return convertView;
	}

	static class ViewHolder {
		ViewGroup itemLayout;
		TextView dateView;
		TextView contentView;
	}
}

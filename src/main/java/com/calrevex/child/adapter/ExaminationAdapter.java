/*
 * Shows examination records as rows with an image, a result icon, a title and a check date. Views
 * are inflated once per row and reused through an ExaminationHolder tag. The result code picks the
 * icon, and the date is formatted by DateUtil when it is set. The image is loaded with options
 * built from image_fail_empty.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Examination;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.DateUtil;

import java.util.List;

import yuerhelper.com.R;

public class ExaminationAdapter extends BaseListAdapter<Examination> {

	public ExaminationAdapter(Context context, List<Examination> items) {
		super(context, items);
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ExaminationHolder holder;
		if(v == null) {
			v = inflater.inflate(R.layout.i_examination, null);
			holder = new ExaminationHolder(this);
			holder.imageView = (ImageView) v.findViewById(R.id.i_examination_iv);
			holder.typeIconView = (ImageView) v.findViewById(R.id.i_examination_iv_type);
			holder.titleView = (TextView) v.findViewById(R.id.i_examination_tv_title);
			holder.timeView = (TextView) v.findViewById(R.id.i_examination_tv_time);
			v.setTag(holder);
		} else {
			holder = (ExaminationHolder) v.getTag();
		}
		
		Examination examination = items.get(position);
		// -1 means no icon was chosen. Results 1, 2 and 3 map to examination_type_1 to
		// examination_type_3, so a result of 2 shows examination_type_2, while a result of 0 or 4
		// hides the icon with GONE.
		int resId = -1;
		if(examination.getResult() == 1L) {
			resId = R.drawable.examination_type_1;
		} else if(examination.getResult() == 2L) {
			resId = R.drawable.examination_type_2;
		} else if(examination.getResult() == 3L) {
			resId = R.drawable.examination_type_3;
		}
		if(resId != -1) {
			holder.typeIconView.setVisibility(View.VISIBLE);
			holder.typeIconView.setImageResource(resId);
		} else {
			holder.typeIconView.setVisibility(View.GONE);
		}
		holder.titleView.setText(examination.getTitle());
		// A check date of 0 counts as unset and clears the text, so a recycled row does not keep
		// an old date.
		if(examination.getCheckDate() != 0) {
			holder.timeView.setText(DateUtil.formatSlashDate(examination.getCheckDate()));
		} else
			holder.timeView.setText("");
		
		ImageOptions.imageLoader.displayImage(examination.getImage(), holder.imageView, ImageOptions.buildOptions(R.drawable.image_fail_empty));
		
		return v;
	}

}

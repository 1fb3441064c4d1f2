/*
 * Binds each SignStudent to an i_sign_student row: a head picture through the shared loader, the
 * child name, class name, sign time and a check image. The showChoice flag is fixed when the
 * adapter is built and decides whether the check image is shown at all. When it is shown, its
 * selected state follows the student's isChoose.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.SignStudent;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * The students a scan can sign in or out: head picture, name, class, last sign time and a check
 * mark on the chosen ones.
 */
public class SignStudentAdapter extends DataListAdapter<SignStudent> {

	/**
	 * This is true when the public constructor is used; the package-private constructor lets a
	 * subclass in this package turn it off.
	 */
	private boolean showChoice;

	public SignStudentAdapter(Context context, List<SignStudent> items) {
		this(context, items, true);
	}

	SignStudentAdapter(Context context, List<SignStudent> items, boolean showChoice) {
		super(context, items);
		this.showChoice = showChoice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_sign_student, null);
			holder = new ViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.i_sign_student_iv_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_sign_student_tv_name);
			holder.classView = (TextView) convertView.findViewById(R.id.i_sign_student_tv_class);
			holder.timeView = (TextView) convertView.findViewById(R.id.i_sign_student_tv_time);
			holder.checkView = (ImageView) convertView.findViewById(R.id.i_sign_student_iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignStudent student = items.get(position);
		ImageOptions.imageLoader.displayImage(student.headPic, holder.headView, ImageOptions.headOptions);
		holder.nameView.setText(student.childName);
		holder.classView.setText(student.className);
		holder.timeView.setText(student.signTime);
		// Both branches set the visibility, since a recycled row keeps whatever its last bind
		// left.
		if (showChoice) {
			holder.checkView.setVisibility(View.VISIBLE);
			// isChoose is read again on every bind, so after it changes, the row shows the new
			// mark the next time it is bound.
			holder.checkView.setSelected(student.isChoose);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView headView;
		TextView nameView;
		TextView classView;
		TextView timeView;
		ImageView checkView;
	}
}

/*
 * Binds each OnlineQuestion into a row: question text, the doctor's picture loaded with the head
 * image options, the doctor's name, the listen count and the play tag. The getters return boxed
 * values that may be null. A null listen count shows as empty text, and a null playing flag counts
 * as not playing. The play tag's selected state mirrors the bean's playing flag, so it only
 * changes when the row is bound again.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.OnlineQuestion;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * Hot questions answered by doctors: the question, the doctor, the listen count and a play tag for
 * the audio answer that carries the row position; the tag shows whether the answer is playing.
 */
public class QuestionAdapter extends DataListAdapter<OnlineQuestion> {

	/**
	 * All rows share this listener. It receives the play tag, whose tag is the row position.
	 */
	private View.OnClickListener tagClickListener;

	public QuestionAdapter(Context context, List<OnlineQuestion> items, View.OnClickListener tagClickListener) {
		super(context, items);
		this.tagClickListener = tagClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_question, null);
			holder = new ViewHolder();
			holder.questionView = (TextView) convertView.findViewById(R.id.i_question_tv_question);
			holder.doctorImageView = (ImageView) convertView.findViewById(R.id.i_question_iv_doctor);
			holder.doctorView = (TextView) convertView.findViewById(R.id.i_question_tv_doctor);
			holder.playView = (TextView) convertView.findViewById(R.id.i_question_tv_play);
			holder.listenView = (TextView) convertView.findViewById(R.id.i_question_tv_listen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OnlineQuestion question = items.get(position);
		holder.questionView.setText(question.getQuesDes());
		ImageOptions.imageLoader.displayImage(question.getDocImage(), holder.doctorImageView, ImageOptions.headOptions);
		holder.doctorView.setText(question.getDocName());
		// A null count shows as empty text; a count of 12 shows "12".
		holder.listenView.setText(question.getListenNum() == null ? "" : String.valueOf(question.getListenNum()));
		// getIsPlaying returns a Boolean, so the null check comes first to avoid unboxing null.
		holder.playView.setSelected(question.getIsPlaying() != null && question.getIsPlaying());
		// The position as tag lets the shared listener find the question in its own list. It is
		// reset on every bind for reused rows.
		holder.playView.setTag(position);
		holder.playView.setOnClickListener(tagClickListener);
		return convertView;
	}

	static class ViewHolder {
		TextView questionView;
		ImageView doctorImageView;
		TextView doctorView;
		TextView playView;
		TextView listenView;
	}
}

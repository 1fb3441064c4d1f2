/*
 * View showing an Evaluate's content, identity and time in three text fields from the v_evaluate
 * layout. The constructor and setEvaluate fill them the same way.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.bean.Evaluate;

import yuerhelper.com.R;

/**
 * 评价的View
 * 
 */
public class EvaluateView extends LinearLayout {

	private Evaluate evaluate;
	private TextView contentView;
	private TextView identityView;
	private TextView timeView;

	public EvaluateView(Context context, Evaluate evaluate) {
		super(context);
		this.evaluate = evaluate;
		initViews(context);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(Context context) {
		// Inflated into this layout, so the three fields are found as its children.
		LayoutInflater.from(context).inflate(R.layout.v_evaluate, this, true);
		contentView = (TextView) findViewById(R.id.v_evaluate_textview_content);
		identityView = (TextView) findViewById(R.id.v_evaluate_textview_identity);
		timeView = (TextView) findViewById(R.id.v_evaluate_textview_time);
		// A null Evaluate leaves the texts as the layout defines them.
		if (evaluate != null) {
			contentView.setText(evaluate.content);
			identityView.setText(evaluate.identity);
			timeView.setText(evaluate.time);
		}
	}

	/**
	 * 设置Evaluate
	 * @param evaluate
	 */
	public void setEvaluate(Evaluate evaluate) {
		this.evaluate = evaluate;
		// Passing null stores null but leaves the previously shown texts on screen.
		if (evaluate != null) {
			contentView.setText(evaluate.content);
			identityView.setText(evaluate.identity);
			timeView.setText(evaluate.time);
		}
	}

}

/*
 * Wraps OptionDialog for a list of Bean: each option shows a bean's text, and a chosen position is
 * mapped back to the bean at that position. The caller's listener is set after construction, and
 * choices are not reported until it is.
 */
package com.calrevex.child.widget;

import android.content.Context;

import com.calrevex.child.bean.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择对话框：a titled list of beans, showing their text. The bean whose id is "1" is
 * highlighted as the current choice.
 */
public class ChoiceDialog2 extends OptionDialog {

	private BeanChoiceListener beanListener;

	public ChoiceDialog2(Context context, ArrayList<Bean> beans, int titleRes) {
		this(context, beans, titleRes, new BeanChoiceListener(beans));
	}

	private ChoiceDialog2(Context context, ArrayList<Bean> beans, int titleRes, BeanChoiceListener beanListener) {
		super(context, texts(beans), titleRes, beanListener);
		this.beanListener = beanListener;
		// Every bean is checked, so if several have id "1", the last one is passed to setState.
		for (int i = 0; i < beans.size(); i++) {
			if ("1".equals(beans.get(i).id)) {
				setState(i);
			}
		}
	}

	private static List<String> texts(List<Bean> beans) {
		List<String> texts = new ArrayList<String>();
		for (Bean bean : beans) {
			texts.add(bean.text);
		}
		return texts;
	}

	public void setOnChoiceSelectedListener(OnChoiceSelectedListener listener) {
		beanListener.listener = listener;
	}

	public interface OnChoiceSelectedListener {
		void onChoiceSelected(Bean item);
	}

	/**
	 * Turns the chosen option back into its bean.
	 */
	private static class BeanChoiceListener implements ChoiceListener {
		private List<Bean> beans;
		OnChoiceSelectedListener listener;

		BeanChoiceListener(List<Bean> beans) {
			// Keeps the same list that was given to texts, so option positions match bean
			// positions.
			this.beans = beans;
		}

		@Override
		public void onChoice(int position, String value) {
			if (listener != null) {
				listener.onChoiceSelected(beans.get(position));
			}
		}
	}

}

/*
 * Shows the babies' names as the options of a titled list dialog, and maps a chosen position back
 * to the Baby at that position before passing it to the caller's listener. The listener object
 * owns the baby list, so the list and the shown names must be replaced together.
 */
package com.calrevex.child.widget;

import android.content.Context;

import com.calrevex.child.bean.Baby;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 选择宝宝的对话框：a click closes the dialog and reports the baby.
 */
public class BabySelectDialog extends OptionDialog {

	private BabyChoiceListener babyListener;

	public BabySelectDialog(Context context, List<Baby> babies, BabySelectListener listener) {
		this(context, new BabyChoiceListener(babies, listener));
	}

	/**
	 * The listener has to exist before super runs, because super takes it as an argument. This
	 * private constructor then keeps that same object, so setBabies can reach its list.
	 */
	private BabySelectDialog(Context context, BabyChoiceListener babyListener) {
		super(context, names(babyListener.babies), R.string.my_baby, babyListener);
		this.babyListener = babyListener;
	}

	private static List<String> names(List<Baby> babies) {
		List<String> names = new ArrayList<String>();
		for (Baby baby : babies) {
			names.add(baby.name);
		}
		return names;
	}

	/**
	 * Replaces the listed babies; null lists none.
	 */
	protected void setBabies(List<Baby> babies) {
		// The option indexes and this list must line up, since onChoice looks the baby up by
		// position.
		babyListener.babies = babies == null ? new ArrayList<Baby>() : babies;
		setOptions(names(babyListener.babies));
	}

	public interface BabySelectListener {
		void onSelect(Baby baby);
	}

	/**
	 * Turns the chosen name back into its baby.
	 */
	private static class BabyChoiceListener implements ChoiceListener {
		List<Baby> babies;
		private BabySelectListener listener;

		BabyChoiceListener(List<Baby> babies, BabySelectListener listener) {
			this.babies = babies == null ? new ArrayList<Baby>() : babies;
			this.listener = listener;
		}

		@Override
		public void onChoice(int position, String value) {
			if (listener != null) {
				listener.onSelect(babies.get(position));
			}
		}
	}

}

package com.calrevex.child.widget;

/**
 * Receives the index and the text of the chosen option.
 */
public interface ChoiceListener {

	/**
	 * position indexes the list given to the dialog; value is that option's text.
	 */
	public void onChoice(int position, String value);
}

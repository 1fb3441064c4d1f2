/*
 * Callback receiving the text a user chose or typed.
 */
package com.calrevex.child.widget;

public interface StringCallback {
	void onTextChosen(String text);
}

package com.calrevex.child.dialog;

/**
 * 确认对话框的回调
 * 
 */
public interface ConfirmCallback {

	/**
	 * Called when the confirm button is clicked.
	 */
	public void onConfirm();
}

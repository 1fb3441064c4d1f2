/*
 * Bottom dialog with save, delete and cancel buttons, where save and delete run listeners set
 * after construction. Every button click closes the dialog.
 */
package com.calrevex.child.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import yuerhelper.com.R;

/**
 * 图片上传对话框
 * 
 */
public class PhotoUploadDialog extends BaseDialog {

	protected Button saveButton;
	protected Button deleteButton;
	protected Button cancelButton;
	private Activity activity;
	private View.OnClickListener saveListener;
	private View.OnClickListener deleteListener;
	/**
	 * @param context
	 */
	public PhotoUploadDialog(Activity context) {
		super(context, R.style.warn_window_dialog);
		this.activity = context;
		initViews();
	}

	/**
	 * Runs from the constructor, so an override executes before a subclass's own field
	 * initializers.
	 */
	protected void initViews() {
		setContentView(LayoutInflater.from(activity).inflate(R.layout.kind_dialog_photo_upload, null));
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_del);
		deleteButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
	}

	
	public void setSaveListener(View.OnClickListener listener){
		saveListener = listener;
	}
	
	public void setDeleteListener(View.OnClickListener listener){
		deleteListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// Without a listener set, the tap only closes the dialog.
			if (saveListener != null) {
				saveListener.onClick(v);
			}
			break;
		case R.id.btn_del:
			if (deleteListener != null) {
				deleteListener.onClick(v);
			}
			break;
		case R.id.btn_cancel:
			// Cancel needs no action here, because the dismiss below closes the dialog.
			break;
		}
		// Runs after any listener, so listeners see the dialog still open.
		dismiss();
	}

}

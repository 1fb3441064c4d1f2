/*
 * Builds a two-button confirmation dialog from d_confirm, with an optional title and subtitle, a
 * message, and listeners that each constructor may set. One onClick handles both buttons: confirm
 * runs the click listener and then the ConfirmCallback, either of which may be absent, while
 * cancel runs its own listener. Every click then closes the dialog. The setters change text,
 * visibility and listeners after construction, and they depend on initViews, which every
 * constructor runs first.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.dialog.ConfirmCallback;

import yuerhelper.com.R;

/**
 * 确认对话框：标题、副标题、提示内容，以及确定、取消两个按钮
 * 
 */
public class ConfirmDialog extends BaseDialog {

	private TextView titleView;
	private TextView subtitleView;
	private TextView messageView;
	private TextView confirmButton;
	private TextView cancelButton;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	private ConfirmCallback confirmCallback;

	/**
	 * Empty dialog; the caller sets the message and the confirm listener.
	 */
	public ConfirmDialog(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Until a message is set, the dialog asks to confirm a deletion.
	 */
	public ConfirmDialog(Context context, View.OnClickListener confirmListener) {
		super(context);
		this.confirmListener = confirmListener;
		initViews();
		setMessage(R.string.sure_to_delete_record);
	}

	/**
	 * Either listener may be null; that button then only closes the dialog.
	 */
	public ConfirmDialog(Context context, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		super(context);
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
		initViews();
	}

	public ConfirmDialog(Context context, int message, View.OnClickListener confirmListener) {
		// Delegates so that initViews has run before the message is written. With no cancel
		// listener, the cancel button only closes the dialog.
		this(context, confirmListener, null);
		setMessage(message);
	}

	public ConfirmDialog(Context context, String message, View.OnClickListener confirmListener) {
		this(context, confirmListener, null);
		setMessage(message);
	}

	public ConfirmDialog(Context context, int message, ConfirmCallback callback) {
		// The casts select the two-listener constructor, because a bare null would also fit the
		// constructors that take a String message.
		this(context, (View.OnClickListener) null, (View.OnClickListener) null);
		// Both click listeners are null here, so confirm reaches only this callback.
		this.confirmCallback = callback;
		setMessage(message);
	}

	public ConfirmDialog(Context context, String message, ConfirmCallback callback) {
		this(context, (View.OnClickListener) null, (View.OnClickListener) null);
		this.confirmCallback = callback;
		setMessage(message);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setContentView(R.layout.d_confirm);
		titleView = (TextView) findViewById(R.id.d_confirm_tv_title);
		subtitleView = (TextView) findViewById(R.id.d_confirm_tv_subtitle);
		messageView = (TextView) findViewById(R.id.d_confirm_tv_message);
		confirmButton = (TextView) findViewById(R.id.d_confirm_btn_sure);
		cancelButton = (TextView) findViewById(R.id.d_confirm_btn_cancel);
		confirmButton.setText(R.string.sure);
		cancelButton.setText(R.string.cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Title and subtitle show only once they are set.
		titleView.setVisibility(View.GONE);
		subtitleView.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(int title) {
		// Goes through setTitle(CharSequence), so an empty string resource also hides the title.
		setTitle(context.getString(title));
	}

	public void setSubtitle(int subtitle) {
		subtitleView.setText(subtitle);
		// Shown whatever the text is, unlike the title.
		subtitleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessage(int message) {
		messageView.setText(message);
	}

	public void setMessageHtml(Spanned message) {
		// Takes a Spanned, so styled text keeps its styling.
		messageView.setText(message);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setConfirmText(int text) {
		confirmButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public void setCancelText(int text) {
		cancelButton.setText(text);
	}

	public void setConfirmVisible(boolean visible) {
		// Uses GONE rather than INVISIBLE, so a hidden button takes no space.
		confirmButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCancelVisible(boolean visible) {
		cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		// Replaces any listener given to a constructor. With null, the button only closes the
		// dialog.
		confirmListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	/**
	 * The tag reaches the confirm listener on the clicked button, e.g. a phone number to call.
	 */
	public void setConfirmTag(String tag) {
		confirmButton.setTag(tag);
	}

	public TextView getConfirmButton() {
		return confirmButton;
	}

	public TextView getCancelButton() {
		return cancelButton;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.d_confirm_btn_sure) {
			if (confirmListener != null) {
				// v is the confirm button itself, so the listener can read the tag set by
				// setConfirmTag.
				confirmListener.onClick(v);
			}
			if (confirmCallback != null) {
				confirmCallback.onConfirm();
			}
		} else if (id == R.id.d_confirm_btn_cancel) {
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
		}
		// Runs after the listeners, on every click.
		dismiss();
	}

}

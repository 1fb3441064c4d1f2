package com.calrevex.child.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;

import yuerhelper.com.R;

public class DiscussEditDialog extends Dialog implements View.OnClickListener {

	/** Target dialog. */
	private Dialog dialog;

	/** Content element. */
	private EditText contentEdit;

	/** Context. */
	private Context context;

	/** Parent discuss. */
	private Discuss discuss;

	/** Parent article id. */
	String targetId;

	Object[] params;

	DiscussListener callback;

	int type;

	/**
	 * Creates new instance.
	 * 
	 * @param context
	 *            context
	 * @param articleId
	 *            article id
	 * @param parent
	 *            parent discuss
	 * @param type
	 *            discuss type
	 * @param callback
	 *            result listener
	 */
	public DiscussEditDialog(Context context, String articleId, Discuss parent,
			int type, DiscussListener callback) {

		super(context, R.style.warn_window_dialog);
		this.context = context;
		this.discuss = parent;
		targetId = articleId;
		this.type = type;
		this.callback = callback;

		// inflate view
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_discuss_edit, null);
		this.setContentView(layout);

		// init views
		initViews(layout);
	}

	private void initViews(View view) {

		contentEdit = (EditText) view.findViewById(R.id.dialog_edit_discuss_content);

		// submit button
		view.findViewById(R.id.dialog_submit_discuss_btn).setOnClickListener(this);
	}

	private void collectParams() {

		// The array is made once and reused on later submits, and every slot is rewritten.
		if (params == null) {

			params = new Object[7];
		}

		if (discuss != null) {

			params[0] = targetId;// 讨论对应的源ID
			// An empty or "0" reply id means a top-level discuss, so the reply targets the discuss
			// itself; otherwise it targets the existing thread id.
			if (TextUtils.isEmpty(discuss.ReplyId) || "0".equals(discuss.ReplyId)) { // 不需要回复时则ReplyId=0，为了
																						// 能够上传正确的ReplyId
				params[1] = discuss.DiscussId; // 要回复的讨论ID
			} else {
				params[1] = discuss.ReplyId; // 要回复的讨论ID
			}
			params[2] = discuss.DiscussFromUserId; // 要回复用户的ID
			params[3] = discuss.DiscussFromUserTel; // 要回复用户的手机号码
			params[4] = discuss.DiscussFromStudentId; // 要回复宝宝的ID
			params[5] = contentEdit.getText().toString();// 讨论内容
			params[6] = type; // 讨论类型
		} else {
			// Without a parent this is a new top-level discuss, so the reply fields are zero or
			// empty.
			params[0] = targetId;// 讨论对应的源ID
			params[1] = 0; // 要回复的讨论ID
			params[2] = 0; // 要回复用户的ID
			params[3] = "";// 要回复用户的手机号码
			params[4] = 0; // 要回复宝宝的ID
			params[5] = contentEdit.getText().toString();// 讨论内容
			params[6] = type; // 讨论类型
		}
	}

	/**
	 * Sets the dialog width to the full screen width and returns this dialog so show() can be
	 * chained.
	 */
	public Dialog applyFullWidth() {

		dialog = this;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = NetworkUtil.getScreenSize(context).x;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	/**
	 * Sets hint.
	 * 
	 * @param hint
	 *            Hint string.
	 */
	public void setHint(String hint) {

		contentEdit.setHint(hint);
	}

	/**
	 * Handles click event.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.dialog_submit_discuss_btn) {
			// Empty content is refused with a toast, the request is not sent and the dialog stays
			// open.
			if (TextUtils.isEmpty(contentEdit.getText().toString())) {
				ToastUtil.show(context, R.string.error_discuss);
			} else {
				collectParams();
				DiscussSubmitTask task = new DiscussSubmitTask(this, context);
				task.sendComment(params);
				// The dialog closes right after sending; the outcome is shown later by the task's
				// toasts.
				this.dismiss();
			}
		}
	}

}

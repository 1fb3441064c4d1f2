/*
 * Lets the user type a remark on a growth archive entry and posts it to the "SendParentRemark"
 * service. The entry's id and title arrive as the "filesId" and "filesTitle" extras. onClick
 * rejects empty text before submitRemark builds the request, and EvaluateEditCallback, which is
 * given this activity, handles the reply.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import yuerhelper.com.R;

public class GrowUpEvaluateEditActivity extends BaseActivity {
	/**
	 * 档案的标题
	 */
	private TextView fileTitleView;
	
	/**
	 * 评论编辑控件
	 */
	private EditText remarkEdit;
	
	/**
	 * 幼儿档案ID和标题
	 */
	private String fileId;
	private String fileTitle;
	
	/**
	 * 服务器请求参数
	 */
	private RequestParams requestParams;
	private BaseCallback callback;
	
	/**
	 * 提交评论
	 */
	private void submitRemark() {
		if (callback == null) {
			callback = new EvaluateEditCallback(this, this);
		}
		
		// The fixed fields are put once. remark is overwritten on every submit, so a second submit
		// sends the current text.
		if (requestParams == null) {
			requestParams = new RequestParams();
			
			requestParams.put("growId", fileId);
			requestParams.put("userId", UserSession.userId);
			requestParams.put("telPhone", UserSession.telephone);
			requestParams.put("StudentId", UserSession.studentId);
		}
		
		requestParams.put("remark", remarkEdit.getText().toString());
		requestParams.logParams();
		
		NetworkTask networkTask = new NetworkTask(this, true);
		networkTask.postToService("SendParentRemark", requestParams, callback);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.a_evaluate_edit_btn_submit:
			// Empty text shows a toast and sends nothing. TextUtils.isEmpty only checks for null
			// or zero length, so text made only of spaces is still sent.
			if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
				ToastUtil.show(this, R.string.err_input_evaluate);
			} else {
				submitRemark();	
			}
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_grow_up_files_evaluate_edit);
		titleView.setText(R.string.grown_files);
		
		Intent intent = getIntent();
		// If the extra is missing, fileId is null, and submitRemark puts that null as growId as it
		// stands.
		fileId = intent.getStringExtra("filesId");
		fileTitle = intent.getStringExtra("filesTitle");
		
		fileTitleView = (TextView)findViewById(R.id.tv_evaluate_edit_files_title);
		remarkEdit = (EditText)findViewById(R.id.a_evaluate_edit);
		
		findViewById(R.id.a_evaluate_edit_btn_submit).setOnClickListener(this);
		fileTitleView.setText(fileTitle);
	}
}

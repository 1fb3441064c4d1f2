/*
 * Screen where the user enters an invitation code for a child and has it checked by a request. The
 * submit button is enabled only while the field has text, and an empty code still gets a tip on
 * click. verifyInviteCode sends childId, or "0" when there is none, along with the code, and the
 * overridden parse builds an ApiResult whose code picks the outcome. On success, listeners are
 * told to refresh, NewMainActivity opens when no child id was given, and the screen closes with
 * result 10000.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.OnRefreshListener;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.request.VerifyRequest;
import com.calrevex.child.widget.ErrorDialog;

import java.io.InputStream;

import yuerhelper.com.R;

public class InvitationCodeActivity extends BaseActivity {
	private EditText codeEdit;
	private Button submitButton;
	private ErrorDialog tipView;
	private String childId;
	private String inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setView(R.layout.a_input_invite_code);

		titleView.setText(R.string.input_invite_code);

		childId = getIntent().getStringExtra("childId");

		codeEdit = (EditText) findViewById(R.id.a_input_invite_code_edt);
		submitButton = (Button) findViewById(R.id.a_input_invite_code_btn);

		codeEdit.addTextChangedListener(codeWatcher);
		// The activity handles clicks itself; onClick passes every click on to the base class
		// after its own handling.
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_input_invite_code_btn:
			inviteCode = codeEdit.getText().toString();

			// The watcher disables the button for empty text, but this check still blocks an empty
			// submit.
			if (TextUtils.isEmpty(inviteCode)) {
				showTip(getString(R.string.error_code_wrong), 17);
			} else {
				verifyInviteCode();
			}

			break;
		}
		super.onClick(v);
	}

	/**
	 *
	 * 验证邀请码是否正确
	 *
	 */
	private void verifyInviteCode() {
        new VerifyRequest(this, 2, new VerifyRequest.VerifyCallback() {

            @Override
            public void onResult(ApiResult result) {
                // A null result is ignored with no message.
                if(null==result){
                    return;
                }else if(result.code==0){
                    ToastUtil.show(InvitationCodeActivity.this, R.string.error_verify_success);

                    // 通知刷新
                    OnRefreshListener.getInstance().notifyRefresh();

                    // Matches the "0" sent in request when childId is empty, covering both the
                    // no-child case and an explicit "0".
                    if (TextUtils.isEmpty(childId)||"0".equals(childId)) {
                        startActivity(new Intent(InvitationCodeActivity.this,
                                NewMainActivity.class));
                    }
                    setResult(10000);
                    finish();
                }else if(result.code>0){
                    showTip(getString(R.string.error_verify_wrong), 3);
                }else {
                    showTip(getString(R.string.error_verify_invalid), 17);
                }
            }
        }) {
            @Override
            public Object parse(InputStream inputStream,
                                RequestParams requestParams) {
                // The parser's return value is not used. The code comes from
                // AppConfig.ERROR_CODE, so parse() must run first to set it.
                ResponseParser.parse(inputStream);

                // 结果码取自 AppConfig
                ApiResult result = new ApiResult();
                // The new result carries only the code.
                result.code = AppConfig.ERROR_CODE;

                return  result;
            }
        }.request(TextUtils.isEmpty(childId) ? "0" : childId, inviteCode);
	}

	/**
	 * show a warning message
	 */
	private void showTip(String msg, int gravity) {

		// One dialog is created lazily and reused, with its message and gravity replaced on each
		// call.
		if (tipView == null) {
			tipView = new ErrorDialog(InvitationCodeActivity.this,
					null);
		}

		tipView.setMessage(msg);
		tipView.setGravity(gravity);
		tipView.show();
	}

	private TextWatcher codeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		    // Reads the field rather than s; both hold the same text after the change.
		    if(!TextUtils.isEmpty(codeEdit.getText().toString())){
		        submitButton.setEnabled(true);
		    }else{
		        submitButton.setEnabled(false);
		    }
		}
	};
}

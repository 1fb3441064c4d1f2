/*
 * Lets the user change their password with three fields: current, new and confirm. Pressing the
 * confirm button checks the fields locally, and only when every check passes are the old and new
 * passwords posted to the server as upper-case MD5 digests. The shared text watcher keeps the
 * button enabled only while all three fields are non-empty. On a success code the new password is
 * stored through SavedPassword and the screen closes; otherwise an error dialog shows the server
 * message or a generic failure text. Leaving through the title back action or the back key asks
 * for confirmation whenever any field has input.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.autonavi.amap.mapcore.Md5Utility;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.SavedPassword;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class UpdatePwdActivity extends BaseActivity {

    private EditText originalPwdEdit;
    private EditText newPwdEdit;
    private EditText surePwdEdit;
    private Button sureButton;
    private ErrorDialog errorDialog;
    private ConfirmDialog giveUpDialog;
    /**
     * Created on the first submit and reused for every later submit from this screen.
     */
    private JsonCallback updatePwdCallback;

    /**
     * Trimmed field values captured on each click; the callback reads newPwd when the response
     * arrives, so it sees the value from the latest submit.
     */
    private String oldPwd;
    private String newPwd;
    private String surePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.app_kind_update_pwd);
        titleText.setText(R.string.update_pwd);
        initView();
    }

    /**
     * The button keeps its layout-defined enabled state until the first text change in any field
     * runs the watcher.
     */
    private void initView() {
        originalPwdEdit = (EditText) findViewById(R.id.edt_original_pwd);
        newPwdEdit = (EditText) findViewById(R.id.edt_new_pwd);
        surePwdEdit = (EditText) findViewById(R.id.edt_sure_pwd);

        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);

        originalPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        surePwdEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // Trimming means a field holding only spaces counts as empty, and leading or
                // trailing spaces are never sent.
                oldPwd = originalPwdEdit.getText().toString().trim();
                newPwd = newPwdEdit.getText().toString().trim();
                surePwd = surePwdEdit.getText().toString().trim();
                // The checks run in this order and only the first failure is shown; for example,
                // new "abc1" with confirm "abc2" fails the match check, so the format check is
                // never reached.
                if(TextUtils.isEmpty(oldPwd)){
                    showError(getString(R.string.pwd_modify_fail));
                }else if(TextUtils.isEmpty(newPwd)){
                    showError(getString(R.string.new_pwd_is_null));
                }else if(TextUtils.isEmpty(surePwd)){
                    showError(getString(R.string.sure_pwd_is_null));
                }else if(!surePwd.equals(newPwd)){
                    showError(getString(R.string.error_pass_check_1));
                }else if(oldPwd.equals(newPwd)){
                    showError(getString(R.string.error_pass_check_3));
                }else if(!PhoneUtils.isValidPassword(newPwd)){
                    showError(getString(R.string.error_input_pwd_fail_info_tips));
                }else{
                    requestUpdatePwd();
                }
                break;
                default:
                    super.onClick(v);
        }
    }

    //修改密码
    private void requestUpdatePwd() {
        if(updatePwdCallback == null){
            updatePwdCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    // Only code 10000 counts as success; a parsed result with a message shows that
                    // message, and anything else, including a null result, shows the generic
                    // failure text.
                    ApiResult result = ResponseParser.parse(s);
                    if(null != result && result.code == 10000){
                        ToastUtil.show(context,R.string.update_success);
                        // Saved under the key "Pwd" from the plain trimmed new password, not from
                        // the digest sent to the server.
                        PrefsUtil.put("Pwd", SavedPassword.seal(newPwd));
                        finish();
                    }else if(null != result && null != result.msg){
                        showError(result.msg.toString());
                    }else{
                        showError(getString(R.string.update_fail));
                    }
                }
            };
        }
        Map params = new HashMap();
        // Both passwords go out as upper-case hex MD5 digests of the trimmed input, so the server
        // never receives the plain text.
        params.put("oldPwd", Md5Utility.getStringMD5(oldPwd).toUpperCase());
        params.put("newPwd",Md5Utility.getStringMD5(newPwd).toUpperCase());
        new HttpRequest().post(this, "userInfo/client/updatePwd.do", params, updatePwdCallback);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(TextUtils.isEmpty(originalPwdEdit.getText().toString())
                    || TextUtils.isEmpty(newPwdEdit.getText().toString())
                    || TextUtils.isEmpty(surePwdEdit.getText().toString())){
                sureButton.setEnabled(false);
            }else{
                sureButton.setEnabled(true);
            }
        }
    };
    /**
     * One dialog is created on first use and reused, with its message replaced before each show.
     */
    private void showError(String msg) {
        if(errorDialog == null){
            errorDialog = new ErrorDialog(this,null);
        }
        errorDialog.setMessage(msg);
        errorDialog.show();
    }

    @Override
    protected void onTitleBack() {
        // Uses the same all-empty test as onKeyDown, so the title back action and the back key
        // behave alike.
        if(TextUtils.isEmpty(originalPwdEdit.getText().toString())
                && TextUtils.isEmpty(newPwdEdit.getText().toString())
                && TextUtils.isEmpty(surePwdEdit.getText().toString())){
            super.onTitleBack();
        }else{
            showGiveUpDialog();
        }
    }

    /**
     * asks before leaving when any password field has input
     * @param keyCode released key'code
     * @param event key down event
     * @return true if handled this event else false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is intercepted; repeats from holding the key, and every other key,
        // go straight to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (TextUtils.isEmpty(originalPwdEdit.getText().toString())
                    && TextUtils.isEmpty(newPwdEdit.getText().toString())
                    && TextUtils.isEmpty(surePwdEdit.getText().toString())) {
                return super.onKeyDown(keyCode, event);
            } else {
                showGiveUpDialog();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //放弃输入密码
    private void showGiveUpDialog() {
        // Built once with the unfinished-edit message and a give-up label; confirming finishes the
        // activity and discards whatever was typed.
        if (giveUpDialog == null) {
            giveUpDialog = new ConfirmDialog(this, R.string.error_edit_unfinish, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            giveUpDialog.setConfirmText(R.string.give_up);
        }
        giveUpDialog.show();
    }
}

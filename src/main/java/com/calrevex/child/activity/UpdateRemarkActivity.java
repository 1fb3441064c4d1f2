/*
 * Lets the user set the remark name shown for one family member and saves it to the server.
 * onCreate fills the edit box from the member passed in the intent. A TextWatcher undoes any
 * insertion of two or more characters that contains emoji. onSave trims and validates the text,
 * then submitRemark posts the child id, member id, phone and name. On code 10000 the screen
 * finishes with result 10015 and the new name under "remark". The toolbar back button and the
 * hardware back key both compare the text with the loaded remark and ask before discarding an
 * edit.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.FamilyMember;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * @description 设置备注名
 */
public class UpdateRemarkActivity extends BaseActivity {
    private EditText remarkEdit;
    private ImageView clearButton;
    /**
     * originalRemark keeps the remark as loaded so back handling can tell whether anything was
     * edited; remarkName holds the trimmed text being saved, which the success callback returns to
     * the caller.
     */
    private String originalRemark, remarkName;
    private FamilyMember member;
    // 输入框中的字符串改变之前的字符串
    private String textBeforeChange;
    private int cursorPos;
    /**
     * Raised just before the watcher restores text itself, so the nested text-change pass caused
     * by that restore is neither recorded nor checked again.
     */
    private boolean ignoreChange;

    private ConfirmDialog unfinishDialog;
    private JsonCallback updateCallback;
    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_set_remark);
        titleView.setText(R.string.remark);
        saveButton.setText(R.string.save);
        showBackButton(true);

        // The caller must pass a "member" parcelable, because its userRemarkName is read a few
        // lines below.
        member = getIntent().getParcelableExtra("member");
        childId = getIntent().getStringExtra("childId");
        remarkEdit = (EditText) findViewById(R.id.a_set_remark_edt);
        clearButton = (ImageView) findViewById(R.id.a_set_remark_clear);
        clearButton.setOnClickListener(this);
        remarkName = member.userRemarkName;
        originalRemark = remarkName;
        if (!TextUtils.isEmpty(remarkName)) {
            clearButton.setVisibility(View.VISIBLE);
            remarkEdit.setText(remarkName);
            // Puts the cursor after the loaded remark instead of at the start.
            remarkEdit.setSelection(remarkEdit.length());
        }
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    cursorPos = remarkEdit.getSelectionEnd();
                    textBeforeChange = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    // Only the newly inserted span s[start, start+count) is scanned, and only when
                    // it is at least two chars long, such as a paste or an emoji stored as a
                    // UTF-16 surrogate pair; a single typed char is never checked.
                    if (count >= 2 && NetworkUtil.containsEmoji(s.subSequence(start, count + start).toString())) {
                        // Set before setText, because setText fires this watcher again
                        // synchronously and the flag makes that nested pass skip its work.
                        ignoreChange = true;
                        ToastUtil.showToast(UpdateRemarkActivity.this, R.string.no_emoji);
                        // Restores the text captured in beforeTextChanged, dropping the whole
                        // insertion rather than only the emoji.
                        remarkEdit.setText(textBeforeChange);
                        Editable remarkText = remarkEdit.getText();
                        if (remarkText instanceof Spannable) {
                            Spannable spanText = remarkText;
                            // Moves the cursor to the end of the restored text.
                            Selection.setSelection(spanText, remarkText.length());
                        }
                    }
                } else {
                    // Reached on the nested pass from the restore; clearing the flag here re-arms
                    // checking for the user's next edit.
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The untrimmed text is tested, so a box holding only spaces still shows the clear
                // button.
                if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_set_remark_clear:
                remarkEdit.setText("");
                break;
        }
        // Every click, including the clear button, is also handed to the base class.
        super.onClick(v);
    }

    /**
     * @describe 保存备注
     */
    @Override
    protected void onSave() {
        // With the trim, an all-space entry counts as empty and shows a toast without sending a
        // request.
        remarkName = remarkEdit.getText().toString().trim();
        if (TextUtils.isEmpty(remarkName)) {
            ToastUtil.showToast(this, R.string.error_remark_name_null);
        } else {
            submitRemark();
        }
    }

    /**
     * @describe 修改/添加备注
     */
    private void submitRemark() {
        // The callback is built on the first save and reused for later saves on this screen.
        if (updateCallback == null) {
            updateCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    // Only code 10000 counts as success; any other code, or a body the parser
                    // returns null for, shows the failure toast and leaves the screen open.
                    if (result != null && result.code == 10000) {
                        ToastUtil.showToast(UpdateRemarkActivity.this, R.string.operation_success);
                        UpdateRemarkActivity.this.setResult(10015,
                                new Intent().putExtra("remark", remarkName));
                        UpdateRemarkActivity.this.finish();
                    } else {
                        ToastUtil.showToast(UpdateRemarkActivity.this, R.string.operation_fail);
                    }
                }
            };
        }
        Map<String, Object> params = new HashMap<>();
        // An empty child id or member user id is sent as "0".
        params.put("childId", TextUtils.isEmpty(childId) ? "0" : childId);
        params.put("remarkUserId", TextUtils.isEmpty(member.userId) ? "0" : member.userId);
        params.put("remarkPhone", member.userPhone);
        params.put("remarkName", remarkName);
        // The same parameters are also handed to setRequestParams as a JSON string before the
        // request runs.
        setRequestParams(new Gson().toJson(params));
        new HttpRequest().execute(this, "userInfo/client/updateUserRemarkName.do", params, updateCallback);
    }

    @Override
    protected void onBack() {
        // The comparison uses the untrimmed text, so adding only spaces still counts as a change
        // and triggers the dialog.
        if (remarkEdit.getText().toString().equals(originalRemark)) {
            super.onBack();
        } else {
            showExitConfirm();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is intercepted; auto-repeat events go straight to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (remarkEdit.getText().toString().equals(originalRemark)) {
                return super.onKeyDown(keyCode, event);
            } else {
                showExitConfirm();
                // Returning true consumes the key, so the activity stays open while the dialog is
                // shown.
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitConfirm() {
        // The dialog is created once; confirming it finishes the screen without saving.
        if (unfinishDialog == null) {
            unfinishDialog = new ConfirmDialog(this, R.string.error_edit_unfinish, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            unfinishDialog.setConfirmText(R.string.give_up);
        }
        unfinishDialog.show();
    }
}

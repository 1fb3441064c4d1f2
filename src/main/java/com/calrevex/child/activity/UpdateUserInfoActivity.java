/*
 * One screen edits one of three text values, chosen by the "type" extra: 1 is the user name, 4 is
 * a child's name, and any other value is handled as the shipping address. The starting text comes
 * from AppConfig for the user name and the address, and from "oldContent" for a child. It is
 * trimmed and kept as originalContent. A TextWatcher undoes insertions that contain emoji. onSave
 * rejects empty or unchanged text and names outside the allowed characters, then submitChange
 * sends the value through InfoUpdateRequest. On code 10000 the screen updates AppConfig or returns
 * the child name, and finishes with 10015.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.InfoUpdateRequest;
import com.calrevex.child.util.request.InfoUpdateRequest;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;

import yuerhelper.com.R;

/**
 * @description 设置用户名/填充收货地址/设置儿童姓名
 */
public class UpdateUserInfoActivity extends BaseActivity {

    private EditText nameEdit;
    private TextView tipsText;
    private ImageView clearButton;

    private ConfirmDialog unfinishDialog;
    private String content, originalContent;
    /**
     * Selects the field being edited: 1 for the user name, 4 for a child name, anything else for
     * the address.
     */
    private int type;
    private ErrorDialog errorDialog;
    /**
     * Assigned only for types 1 and 2; for other types recordPage receives null.
     */
    private String pageTag;
    // 输入框中的字符串改变之前的字符串
    private String textBeforeChange;
    private boolean ignoreChange;

    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_set_login_name);
        showBackButton(true);

        // A missing "type" extra falls back to 1, the user name.
        type = getIntent().getIntExtra("type", 1);
        initType();
        content = getIntent().getStringExtra("oldContent");

        // A missing or zero id uses AppConfig.DEFAULT_CHILD_ID; any other value is sent as its
        // decimal string, for example 42 becomes "42".
        long childIdLong = getIntent().getLongExtra("childId", 0);
        if (childIdLong == 0) {
            childId = AppConfig.DEFAULT_CHILD_ID;
        } else {
            childId = String.valueOf(childIdLong);
        }

        tipsText = (TextView) findViewById(R.id.a_set_login_name_tips);
        nameEdit = (EditText) findViewById(R.id.a_set_login_name_edt);
        clearButton = (ImageView) findViewById(R.id.a_set_login_name_clear);
        clearButton.setOnClickListener(this);

        if (type == 1 || type == 4) {
            // 设置用户名/设置儿童姓名
            if (type == 1) {
                // Type 1 ignores "oldContent" and starts from the stored user name, while type 4
                // keeps the value passed in.
                content = AppConfig.userName;
            }
            titleView.setText(R.string.username);
            tipsText.setVisibility(View.GONE);
            nameEdit.setHint(R.string.name_hint);
            // Names are capped at 15 chars by the input filter; the address branch sets no filter.
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            saveButton.setText(R.string.save);
        } else {
            // 填充收货地址
            content = AppConfig.userAddress;
            titleView.setText(R.string.my_address);
            tipsText.setVisibility(View.VISIBLE);
            // With no stored address the button reads save; otherwise it reads update, and the
            // clear button is shown at once.
            if (TextUtils.isEmpty(content)) {
                saveButton.setText(R.string.save);
            } else {
                saveButton.setText(R.string.update);
                clearButton.setVisibility(View.VISIBLE);
            }
        }
        // Null or empty text becomes "", so setSelection below gets a valid length and
        // originalContent is never null for the back checks.
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
        } else {
            content = "";
        }
        originalContent = content;
        nameEdit.setText(content);
        nameEdit.setSelection(content.length());
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    textBeforeChange = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    // Same check as the remark screen: only an inserted span of at least two chars
                    // is scanned, and if it holds emoji the text from before the edit is restored.
                    if (count >= 2 && NetworkUtil.containsEmoji(s.subSequence(start, count + start).toString())) {
                        ignoreChange = true;
                        ToastUtil.showToast(UpdateUserInfoActivity.this, R.string.no_emoji);
                        nameEdit.setText(textBeforeChange);
                        Editable nameText = nameEdit.getText();
                        if (nameText instanceof Spannable) {
                            Spannable spanText = nameText;
                            Selection.setSelection(spanText, nameText.length());
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is tested, so the clear button hides when the box holds only
                // spaces.
                if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initType() {
        if (type == 1) {
            // 设置用户名
            pageTag = "p_myse_13";
        } else if (type == 2) {
            // 填充收货地址
            pageTag = "p_myse_14";
        }
        recordPage(pageTag);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_set_login_name_clear:
                nameEdit.setText("");
                break;
        }

        super.onClick(v);
    }

    /**
     * @describe 确定保存按钮
     */
    @Override
    protected void onSave() {
        content = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // The empty-text message depends on whether a name or an address is being edited.
            if (type == 1 || type == 4) {
                showError(getString(R.string.error_name_null));
            } else {
                showError(getString(R.string.error_address_null));
            }
        } else if (content.equals(originalContent)) {
            showError(getString(R.string.error_no_change));
        } else if (type == 1 || type == 4) {//用户名 或者 儿童
            // Allows ASCII letters, CJK ideographs from U+4E00 to U+9FA5, and whitespace; "Tom
            // Lee" passes, while "Tom2" fails and shows the name hint as the error.
            if (!content.toString().matches("[a-zA-Z\\u4e00-\\u9fa5\\s]+")) {// 只能输入汉字字母空格
                showError(getString(R.string.name_hint));
            } else {
                submitChange();
            }
        } else {
            submitChange();
        }
    }

    /**
     * @describe 提交用户信息
     */
    private void submitChange() {
        // A child name is sent with childId and returned to the caller under "name"; AppConfig is
        // not touched.
        if (type == 4) {
            // 设置儿童姓名
            new InfoUpdateRequest(this, 4, new InfoUpdateRequest.InfoUpdateListener() {
                @Override
                public void onResult(ApiResult result) {
                    if (result != null && result.code == 10000) {
                        setResult(10015, new Intent().putExtra("name", content));
                        finish();
                    }
                }
            }).submit(content, childId);
        } else {
            // 设置用户名1/填写用户地址2
            new InfoUpdateRequest(this, type, new InfoUpdateRequest.InfoUpdateListener() {
                @Override
                public void onResult(ApiResult result) {
                    if (result != null && result.code == 10000) {
                        // AppConfig is updated only after the server accepts the change.
                        if (type == 1) {
                            AppConfig.userName = content;
                        } else {
                            AppConfig.userAddress = content;
                        }
                        setResult(10015);
                        finish();
                    }
                }
            }).submit(content, childId);
        }
    }

    @Override
    protected void onBack() {
        // The comparison uses the untrimmed text against the trimmed original, so added spaces
        // count as an edit.
        if (nameEdit.getText().toString().equals(originalContent)) {
            super.onBack();
        } else {
            showExitConfirm();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (nameEdit.getText().toString().equals(originalContent)) {
                return super.onKeyDown(keyCode, event);
            } else {
                showExitConfirm();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitConfirm() {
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

    /**
     * @describe 显示更新修改用户信息失败的原因
     */
    private void showError(String msg) {
        // A single error dialog is created on first use, and its message is replaced on each call.
        if (errorDialog == null) {
            errorDialog = new ErrorDialog(this, null);
        }
        errorDialog.setMessage(msg);
        errorDialog.show();
    }
}

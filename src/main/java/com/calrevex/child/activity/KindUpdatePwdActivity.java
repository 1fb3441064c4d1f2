/*
 * Changes the user's password. Tapping confirm reads and trims the three fields and stops with a
 * short toast at the first empty field or at a mismatch between the new and confirm values. It
 * then runs FormValidator.checkPassword on the new value before starting the update task. oldPwd
 * and newPwd are package-visible because the task receives this activity and no other arguments.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.FormValidator;

import yuerhelper.com.R;

public class KindUpdatePwdActivity extends BaseActivity {

    private EditText oldPwdEdit;

    private EditText newPwdEdit;

    private EditText surePwdEdit;

    String oldPwd;

    String newPwd;

    private String surePwd;

    private void initView() {
        oldPwdEdit = (EditText) findViewById(R.id.edt_original_pwd);
        newPwdEdit = (EditText) findViewById(R.id.edt_new_pwd);
        surePwdEdit = (EditText) findViewById(R.id.edt_sure_pwd);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_sure:
            oldPwd = oldPwdEdit.getText().toString().trim();
            newPwd = newPwdEdit.getText().toString().trim();
            surePwd = surePwdEdit.getText().toString().trim();
            // The checks run in field order, so only the first problem is reported. Because of
            // trim, input made only of spaces counts as empty.
            if ("".equals(oldPwd)) {
                Toast.makeText(this, this.getString(R.string.old_pwd_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(newPwd)) {
                Toast.makeText(this, this.getString(R.string.new_pwd_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(surePwd)) {
                Toast.makeText(this, this.getString(R.string.sure_pwd_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
            // The comparison happens after trimming, so a trailing space in only one field does
            // not cause a mismatch.
            if (!surePwd.equals(newPwd)) {
                Toast.makeText(this, this.getString(R.string.error_pass_check_1), Toast.LENGTH_SHORT).show();
                return;
            }
            // When checkPassword returns false, no task starts and the method just reaches the
            // break.
            if (FormValidator.checkPassword(this, newPwd)) {
                new PasswordUpdateTask(this, true).execute(new String[0]);
            }
            break;
        default:
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.app_kind_update_pwd);
        titleView.setText(R.string.update_pwd);
        initView();
    }
}

/*
 * Lets the user choose a login name and save it. The save menu item reads the text, rejects an
 * empty name with a toast, and otherwise shows a confirm dialog whose listener receives this
 * activity. updateLoginName posts the user id and loginName to "UpdateUserName" through a lazily
 * created loader. A text watcher receives this activity while the name is typed, and
 * isValidLoginName and setValid are package-visible for it.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.ConfirmDialog;

import yuerhelper.com.R;

/**
 * 设置登录名
 */
public class SetLoginNameActivity extends BaseActivity {

    TextView tipsView;
    private EditText loginNameEdit;
    /**
     * Captured in onMenuClick and sent by updateLoginName, so the name shown in the confirm dialog
     * is the one uploaded.
     */
    String loginName;
    /** 登录名是否合法，输入时由 NameTextWatcher 更新 */
    private boolean valid;

    private RequestParams requestParams; // 上传的服务器参数
    private BaseCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_set_login_name);
        titleView.setText(R.string.set_login_name);
        onStateChanged(false);
        menuView.setText(R.string.save);

        tipsView = (TextView) findViewById(R.id.a_set_login_name_tips);
        loginNameEdit = (EditText) findViewById(R.id.a_set_login_name_edt);
        loginNameEdit.addTextChangedListener(new NameTextWatcher(this));
    }

    /**
     * 验证登陆名是否合法
     *
     * @param name
     * @return
     */
    boolean isValidLoginName(String name) {
        // The whole string must match: a letter, then 5 to 19 letters, digits, '-' or '_', so 6 to
        // 20 characters in all. "abc_12" passes; "1abcde" (digit first) and "abcde" (5 characters)
        // fail.
        return name.matches("[a-zA-Z][-\\da-zA-Z_]{5,19}");
    }

    final void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * 更新登录名
     */
    final void updateLoginName() {
        if (callback == null) {
            callback = new SetLoginNameLoader(this, this);
        }
        // The user id is put once; "UserName" is overwritten on each call from the current
        // loginName.
        if (requestParams == null) {
            requestParams = new RequestParams();
            requestParams.put("UserId", UserSession.userId);
        }
        requestParams.put("UserName", loginName);
        new NetworkTask(this, true).postToService("UpdateUserName", requestParams, callback);
    }

    @Override
    protected void onMenuClick() {
        loginName = loginNameEdit.getText().toString();
        // Only emptiness is checked here before confirming.
        if (TextUtils.isEmpty(loginName)) {
            ToastUtil.show(this, R.string.error_login_name);
        } else {
            // The confirm text is login_name_confirm_format filled with the typed name.
            new ConfirmDialog(this, String.format(getString(R.string.login_name_confirm_format), loginName),
                    new SetLoginNameClickListener(this)).show();
        }
    }
    
}

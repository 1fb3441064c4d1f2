/*
 * Handles the login response: parses the stream into a login result, then either shows a toast
 * explaining why login stopped, or saves the credentials, registers the push alias and tells the
 * hosting activity that login finished.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.calrevex.child.callback.ItemCallback;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.SavedPassword;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

class LoginTask extends BaseCallback {
    final LoginFragment fragment;

    LoginTask(LoginFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.parseUserLogin(inputStream);
    }

    @Override
    public void onSuccess(Object result) {
        TaskResult temp = (TaskResult) result;
        // A null result or null data is reported as a missing network or service reply.
        if (temp == null || temp.data == null) {
            ToastUtil.show(HaiziguoApp.getInstance(), R.string.no_net_or_service);
        } else {
            // Non-blank data text is a server message, so it is shown and login stops.
            if (!TextUtils.isEmpty(temp.data.toString().trim())) {
                ToastUtil.show(HaiziguoApp.getInstance(), temp.data.toString());
            } else if (UserSession.userType == 0) {
                ToastUtil.show(HaiziguoApp.getInstance(), R.string.error_usertype);
            } else {
                SharedPreferences.Editor editor = fragment.preferences.edit();
                editor.putString("UserName", fragment.userName);
                // The password goes through SavedPassword.seal before it is stored.
                editor.putString("Pwd", SavedPassword.seal(fragment.password));
                // commit() writes synchronously, so the credentials are saved before the alias
                // call and the activity callback.
                editor.commit();
                // 设置极光推送的别名
                JPushInterface.setAlias(HaiziguoApp.getInstance(), UserSession.userId, new AliasCallback(this));
                // The activity may be null once the fragment is detached, and it must implement
                // ItemCallback or the cast throws.
                if (fragment.getActivity() != null) {
                    ((ItemCallback) fragment.getActivity()).onItemAction(10000, null);
                }
            }
        }
    }
}

/*
 * Handles the reply to a telephone number change. On code 0 it shows the server message, or a
 * default success text. It then stores the new number as both the telephone and the user name in
 * UserSession, saves it under "UserName" in the "MyLog" preferences and closes with RESULT_OK. On
 * any other code it shows the message, or a default failure text, in the tips view and stays open.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

class UpdateTelLoader extends BaseCallback {
    final UpdateTelActivity activity;

    UpdateTelLoader(UpdateTelActivity activity, Context context, boolean reloadOnFailure) {
        super(context, reloadOnFailure);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream responseStream, RequestParams params) {
        TaskResult result = ResponseParser.parseTypeValueKey(responseStream);
        return result;
    }

    @Override
    public void onSuccess(Object result) {
        // The base onSuccess runs first, for every result including null, before anything is
        // checked here.
        super.onSuccess(result);
        TaskResult taskResult = (TaskResult) result;
        // A null result does nothing more in this method.
        if (taskResult != null) {
            if (taskResult.code == 0) {// success
                // A missing server message is replaced with local text, so the toast below always
                // has something to show.
                if (taskResult.data == null) {
                    taskResult.data = activity.getString(R.string.update_success);
                }
                ToastUtil.showToast(activity, taskResult.data.toString());
                UserSession.telephone = activity.newTel;// 新用户名
                UserSession.userName = activity.newTel;
                SharedPreferences sp = activity.getSharedPreferences("MyLog", 0);
                // commit writes synchronously, so the saved name is stored before finish runs.
                sp.edit().putString("UserName", activity.newTel).commit();

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                if (taskResult.data == null) {
                    taskResult.data = activity.getString(R.string.update_fail);
                }
                activity.tipsView.setText(taskResult.data.toString());
                // The message is set on tipsView directly and is also passed to showTips with
                // true.
                activity.showTips(taskResult.data.toString(), true);
            }
        }
    }
}

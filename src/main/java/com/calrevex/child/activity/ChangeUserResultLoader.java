/*
 * Handles the reply to a user switch from KindChangeUserActivity. A null result shows a failure
 * toast. Non-blank text in result.data is shown as the server's message. Otherwise the switch
 * counts as done: any returned student info goes into UserSession, and the activity finishes with
 * result code 20012 or 20010 depending on isLoginType.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.text.TextUtils;

import com.calrevex.child.bean.StudentInfoOfBind;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

class ChangeUserResultLoader extends BaseCallback {
    final KindChangeUserActivity activity;

    ChangeUserResultLoader(KindChangeUserActivity kindChangeUserActivity, Context context) {
        super(context);
        this.activity = kindChangeUserActivity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ResponseParser.parseStudentBind(is);
    }

    @Override
    public void onSuccess(Object object) {
        TaskResult result = (TaskResult) object;

        if (result == null) {
            ToastUtil.show(activity, R.string.change_fail);
        } else {
            // Any data whose trimmed string form is non-empty is shown as a message and the screen
            // stays open; only null or blank data counts as success.
            if (result.data != null
                    && !TextUtils.isEmpty(result.data.toString().trim())) {
                ToastUtil.show(activity, result.data.toString());
            } else {
                // The success toast is raised on the application context, not on the activity that
                // finishes a few lines below.
                ToastUtil.show(activity.getApplicationContext(), R.string.change_success);

                // extraData1 is optional; when it is absent, UserSession keeps its previous
                // student info.
                if (result.extraData1 != null) {
                    UserSession
                            .setStudentInfo((StudentInfoOfBind) result.extraData1);
                }

                // setResult comes before finish, so the caller gets 20012 when isLoginType is set
                // and 20010 otherwise.
                if (activity.isLoginType) {
                    activity.setResult(20012);
                } else {
                    activity.setResult(20010);
                }
                activity.finish();
            }
        }
    }


}

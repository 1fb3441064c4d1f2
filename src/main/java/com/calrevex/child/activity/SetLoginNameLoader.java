/*
 * Handles the server's reply to a login name change. It parses a code and a message, and shows the
 * message as a toast. On code 0 it stores the activity's loginName in UserSession and closes the
 * screen with RESULT_OK.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

class SetLoginNameLoader extends BaseCallback {
    final SetLoginNameActivity activity;

    SetLoginNameLoader(SetLoginNameActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream responseStream, RequestParams params) {
        TaskResult result = ResponseParser.parseTypeValueKey(responseStream);
        return result;
    }

    @Override
    public void onSuccess(Object result) {
        TaskResult taskResult = (TaskResult) result;
        // A null parse result shows the generic failure text, and the screen stays open.
        if (taskResult == null) {// null
            ToastUtil.showToast(activity, R.string.operation_fail);
        } else {
            // The server message is shown for every non-null result, whether it reports success or
            // not.
            ToastUtil.showToast(activity, taskResult.data.toString());
            if (taskResult.code == 0) {// success
                // The session copy changes only after code 0, and it takes its value from the
                // activity's loginName field.
                UserSession.loginName = activity.loginName;

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}

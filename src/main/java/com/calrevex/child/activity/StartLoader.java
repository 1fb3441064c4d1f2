/*
 * Turns the automatic login reply on the start screen into a routing message for StartHandler:
 * 10001 leads to the login screen and 10000 to the main screen. A reply counts as success only
 * when it parses to a result whose data is null or blank. A null result, a non-blank message, a
 * failure and a cancel all lead to login.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

class StartLoader extends BaseCallback {
    final StartActivity activity;

    /**
     * reloadOnFailure is handed to BaseCallback unchanged.
     */
    StartLoader(StartActivity activity, Context context, boolean reloadOnFailure) {
        super(context, reloadOnFailure);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream responseStream, RequestParams params) {
        TaskResult result = ResponseParser.parseUserLogin(responseStream);
        return result;
    }

    @Override
    public void onSuccess(Object result) {
        TaskResult taskResult = (TaskResult) result;

        if (taskResult != null) {
            // The data is trimmed first, so data made only of whitespace counts as empty and is
            // treated as success.
            if (taskResult.data != null && !TextUtils.isEmpty(taskResult.data.toString().trim())) {
                // a message means the login failed, go to login
                activity.handler.sendEmptyMessage(10001);
            } else {
                // go to main screen and register the push alias
                activity.handler.sendEmptyMessage(10000);

                // The user id becomes the push alias, registered only when it is non-empty;
                // AliasCallback2 only logs the result.
                if (!TextUtils.isEmpty(UserSession.userId)) {
                    JPushInterface.setAlias(HaiziguoApp.getInstance(), UserSession.userId, new AliasCallback2(StartLoader.this));
                }
            }
        } else {// null, go to login
            activity.handler.sendEmptyMessage(10001);
        }
    }

    @Override
    public void onFailure(Object result) {
        // The base failure handling runs first, and the screen then still moves on to login.
        super.onFailure(result);
        // go to login
        activity.handler.sendEmptyMessage(10001);
    }

    @Override
    public void onCancel(Object result) {
        // The same applies to a cancelled request: the base handling runs, then the screen moves
        // on to login rather than waiting.
        super.onCancel(result);
        // go to login
        activity.handler.sendEmptyMessage(10001);
    }
}

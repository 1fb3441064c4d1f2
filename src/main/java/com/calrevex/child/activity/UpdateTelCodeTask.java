/*
 * Requests a code for the phone change screen on a BaseAsyncTask. doInBackground calls
 * requestVerificationCode, which wraps the parsed answer in a TaskResult, and onPostExecute hands
 * that to onResult on the main thread. returnType 0 shows the sent tip and starts the screen's
 * countdown, other answers show their message, and a missing answer shows the no-network text.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.widget.Toast;

import com.calrevex.child.bean.VerificationCodeResult;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

class UpdateTelCodeTask extends BaseAsyncTask {
    final UpdateTelActivity activity;

    public UpdateTelCodeTask(UpdateTelActivity activity, Context context, boolean showProgress, boolean cancelable) {
        super(context, showProgress, cancelable);
        this.activity = activity;
    }

    /**
     * Expects params[0] and params[1], which are passed on as strings to request the code.
     */
    protected TaskResult requestVerificationCode(Object... params) {
        TaskResult taskResult = new TaskResult();
        // toString is called on both params, so a null param throws before any request is made.
        VerificationCodeResult result = ResponseParser.getRegisterCode(activity, params[0].toString(),
                params[1].toString());
        // The task result is never null here; a failed request shows up as null data, which
        // onResult reports as no network or service.
        taskResult.data = result;
        return taskResult;
    }

    @Override
    protected void onResult(TaskResult taskResult) {
        // The base handling runs before any toast is shown.
        super.onResult(taskResult);
        if (taskResult != null) {
            VerificationCodeResult result = (VerificationCodeResult) taskResult.data;
            if (result != null) {
                if (result.returnType == 0) {// success
                    ToastUtil.showToast(activity, R.string.update_tel_verification_tips);
                    // The countdown starts only after the server confirms the code was sent.
                    activity.countDownTimer.start();
                } else {
                    Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.no_net_or_service, Toast
                        .LENGTH_SHORT).show();
            }
        } else {// null
            Toast.makeText(activity.getApplicationContext(), R.string.no_net_or_service, Toast
                    .LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array is passed on whole, so params[0] and params[1] reach
        // requestVerificationCode unchanged.
        return requestVerificationCode(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground only returns a TaskResult, which is what this cast expects.
        onResult((TaskResult) result);
    }
}

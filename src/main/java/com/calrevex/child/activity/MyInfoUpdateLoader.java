/*
 * Handles the server reply to a profile update. The response is parsed into a TaskResult. A null
 * result or any nonzero code shows a failure toast and keeps the screen open. Code 0 shows
 * success, may update the stored parent birthday, saves the edited values and closes the activity
 * with RESULT_OK.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

class MyInfoUpdateLoader extends BaseCallback {
	
	final MyInfoEditActivity owner;

	MyInfoUpdateLoader(MyInfoEditActivity instance, Context context) {
		super(context);
		owner = instance;
	}

	@Override
	public Object parseResponse(InputStream responseStream, RequestParams params) {
		return ResponseParser.parseTypeValueKey(responseStream);
	}

	@Override
	public void onSuccess(Object result) {
		TaskResult apiResult = (TaskResult) result;
        // A parse that yields null is reported with the same message as a nonzero code.
        if (apiResult == null) {
            ToastUtil.show(owner, R.string.update_fail);
        } else if (apiResult.code == 0) {
            ToastUtil.show(owner, R.string.update_success);
            // UserSession.parentBirthday changes only when the server returns a non-blank value, trimmed.
            if (apiResult.extraData1 != null && !TextUtils.isEmpty(apiResult.extraData1.toString().trim())) {
                UserSession.parentBirthday = apiResult.extraData1.toString().trim();
            }
            // Values are saved to UserSession before finishing, so the caller reads updated data after
            // RESULT_OK.
            owner.saveToGlobals();
            // setResult comes before finish, so the result code is in place when the activity
            // closes.
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        } else {
            ToastUtil.show(owner, R.string.update_fail);
        }
	}
}

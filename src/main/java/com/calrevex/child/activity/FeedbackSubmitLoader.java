/*
 * Handles the reply to a feedback submission. The response is parsed into a TaskResult, and the
 * outcome picks either a failure toast or a success toast followed by closing the feedback screen.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

/** Worker */
class FeedbackSubmitLoader extends
    BaseCallback {

  /** Target activity. */
  final FeedbackActivity activity;

  FeedbackSubmitLoader(FeedbackActivity v,
      Context ctx) {

    super(ctx);
    activity = v;
  }

  /**
   * Parses data.
   */
  @Override
  public Object parseResponse(InputStream input,
      RequestParams req) {

    return ResponseParser
        .parseTypeValueKey(input);
  }

  /**
   * Handles result.
   */
  @Override
  public void onSuccess(Object result) {

    TaskResult feedback = (TaskResult) result;
    // A missing result and code 1 both count as failure; every other code, including 0, is treated
    // as success.
    if (feedback == null || feedback.code == 1) {

      ToastUtil.show(activity,
          R.string.err_submit_fail);
    } else {
      ToastUtil.show(activity,
          R.string.err_submit_success);
      activity.finish();
    }
  }

}

package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/** Focus data loader. */
class ExaminationLoader extends
    BaseCallback {

  /** Target activity. */
  final ExaminationManageActivity activity;

  /**
   * Creates new instance.
   * 
   * @param v target activity
   * @param ctx context
   * @param showToast whether show user prompt
   */
  ExaminationLoader(ExaminationManageActivity v,
      Context ctx, boolean showToast) {

    super(ctx, showToast);
    activity = v;
  }

  /**
   * Parses response.
   */
  @Override
  public Object parseResponse(InputStream input,
      RequestParams req) {

    // Returns the raw response body as text; parsing is left to the activity in onSuccess.
    return ResponseParser
        .readUtf8Text(input);
  }

  /**
   * Handles result data.
   */
  @Override
  public void onSuccess(Object result) {

    // The result object is turned back into a string and handed to the activity, which does the
    // actual decoding.
    activity
        .parseFocusBody(
            result.toString());
  }

}

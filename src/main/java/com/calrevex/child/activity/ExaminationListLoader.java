/*
 * Receives the examination list response as UTF-8 text and hands any non-null text to the activity
 * for parsing. A null result instead clears the list view and shows the empty view. onFinish stops
 * the pull-down refresh indicator on either path.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/** List loader. */
class ExaminationListLoader extends
    BaseCallback {

  /** Target activity. */
  final ExaminationManageActivity activity;

  ExaminationListLoader(ExaminationManageActivity v,
      Context ctx) {

    super(ctx);
    activity = v;
  }

  /**
   * Parses response.
   */
  @Override
  public Object parseResponse(InputStream input,
      RequestParams req) {

    return ResponseParser
        .readUtf8Text(input);
  }

  /**
   * Handles result data.
   */
  @Override
  public void onSuccess(Object result) {

    if (result != null) {
      // OK
      activity
          .parseExaminationBody(
              result);
      return;
    }

    // invalid response data, just update UI
    super.onSuccess(result);
    // Only reached when no text arrived, so rows from an earlier load are dropped before the empty
    // view is shown.
    activity.listView.removeAllViews();
    activity.emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Handles UI notification.
   */
  @Override
  public void onFinish() {

    super.onFinish();
    activity.refreshList.stopRefresh();
  }
}

package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ExaminationManager;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

/** Worker to apply data. */
class ExaminationApplyTask extends
    BaseAsyncTask {

  /** Target activity. */
  final ExaminationManageActivity activity;

  /**
   * @param v
   *        target activity
   * @param con
   *        context
   * @param doProgress
   *        show progress
   * @param showError
   *        show error
   */
  ExaminationApplyTask(
      ExaminationManageActivity v,
      Context con, boolean doProgress, boolean showError) {

    super(con, doProgress, showError);
    activity = v;
  }

  protected TaskResult applyExaminationChanges(
      Object... param) {

    // Page 1 means a fresh load, so stored data is cleared before saving; later pages are
    // appended.
    if (activity.pageIndex == 1) {
      // first page, clean up old data
      ExaminationManager.getInstance()
          .deleteAll();
    }

    ExaminationManager.getInstance()
        .saveExaminations(
            activity.newExaminations);
    // Returns null, so callers get no result object from this task.
    return null;
  }

  @Override
  protected TaskResult doInBackground(
      Object... params) {

    return applyExaminationChanges(params);
  }

}

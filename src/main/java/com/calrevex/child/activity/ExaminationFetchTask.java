package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ExaminationManager;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

/** Query task. */
class ExaminationFetchTask extends
    BaseAsyncTask {

  /** Target activity. */
  final ExaminationManageActivity activity;

  /**
   * Creates new instance.
   * 
   * @param v
   *        target activity
   * @param con
   *        context
   * @param doProgress
   *        show progress
   * @param showError
   *        show error
   */
  ExaminationFetchTask(
      ExaminationManageActivity v,
      Context con, boolean doProgress,
      boolean showError) {

    super(con, doProgress, showError);
    activity = v;
  }

  /**
   * Fetch data.
   * 
   * @param params data
   * @return result
   */
  protected TaskResult fetchExaminations(
      Object... params) {

    // Runs on the worker thread; the page is stored on the activity and read later by
    // refreshListView on the UI thread.
    activity.newExaminations = ExaminationManager
        .getInstance().queryPage(
            activity.pageIndex);
    return new TaskResult();
  }

  /**
   * UI runner.
   */
  @Override
  protected void onResult(TaskResult result) {

    super.onResult(result);
    // The UI update runs only after the query finishes, so newExaminations is already set.
    activity.refreshListView(true);
  }

  @Override
  protected TaskResult doInBackground(
      Object... params) {

    return fetchExaminations(params);
  }

  @Override
  protected void onPostExecute(Object result) {

    // Routes the base post-execute hook through onResult so the base class result handling runs
    // first.
    onResult((TaskResult) result);
  }

}

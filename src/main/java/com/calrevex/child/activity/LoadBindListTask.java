/*
 * Loads the current user's bound students on a background thread and rebuilds the four status
 * sections of KindBindMainActivity. The BindReturns lists are copied onto the activity, every
 * section container is cleared, and one view is added per student. A section whose list is empty
 * is hidden. While the lists are walked, a student whose name equals UserSession.kidName has their
 * id and audit status copied into UserSession. Failed students with a reason get a red button, and
 * students in the third list get a tip view that opens KindBindApplyActivity.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.bean.BindReturns;
import com.calrevex.child.bean.Student;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.BindTipView;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

class LoadBindListTask extends AsyncTask<String, Void, BindReturns> {
    Dialog progressDialog;
    boolean showProgress;

    final KindBindMainActivity activity;

    public LoadBindListTask(KindBindMainActivity kindBindMainActivity,
                            boolean progress) {
        this.activity = kindBindMainActivity;
        this.showProgress = progress;
    }

    protected BindReturns fetchBindList(String... params) {
        // Ignores params; the request is keyed only on UserSession.userId.
        return ResponseParser.getBindingStudents(activity, UserSession.userId);
    }

    protected void showBindList(BindReturns result) {

        // the dialog only exists when the task was started with a progress indicator
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (result != null) {
            // The result's lists go to activity fields by position, not by matching names:
            // failureList becomes waitAnswerList, tobeBindList becomes failList, and pendingList
            // becomes waitBindList.
            activity.successedList = result.successList;

            activity.waitAnswerList = result.failureList;

            activity.failList = result.tobeBindList;

            activity.waitBindList = result.pendingList;

            // All four containers are cleared first, so a reload replaces the entries from the
            // previous load instead of adding to them.
            activity.successedContent.removeAllViews();
            activity.failContent.removeAllViews();
            activity.waitBindContent.removeAllViews();
            activity.waitAnswerContent.removeAllViews();

            TextView textView;

            // A single LayoutParams object, with 10-pixel side margins, is shared by every view
            // added below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);

            // Each list must be non-null, because size() is called on it without a check.
            if (activity.successedList.size() > 0) {
                activity.successedLayout.setVisibility(View.VISIBLE);

                for (Student student : activity.successedList) {

                    // stuName must be non-null. When the kid's name appears in several lists, the
                    // last match wins, because later loops overwrite studentId and auditStatus.
                    if (student.stuName.equals(UserSession.kidName)) {
                        UserSession.studentId = student.stuId;
                        UserSession.auditStatus = student.auditStatus;
                    }
                    textView = new TextView(activity);
                    textView.setTextColor(activity.getResources().getColor(
                            R.color.color_word));
                    textView.setLayoutParams(params);
                    textView.setTextSize(20);
                    textView.setText(student.stuName);

                    activity.successedContent.addView(textView);
                }
            } else {
                activity.successedLayout.setVisibility(View.GONE);
            }

            // waitAnswerList fills the fail container and controls the visibility of failLayout.
            if (activity.waitAnswerList.size() > 0) {
                activity.failLayout.setVisibility(View.VISIBLE);

                for (Student student : activity.waitAnswerList) {

                    if (student.stuName.equals(UserSession.kidName)) {
                        UserSession.studentId = student.stuId;
                        UserSession.auditStatus = student.auditStatus;

                    }
                    String des = student.des;

                    // A description that is non-empty and not equal to the unknown string becomes
                    // a clickable red button. Otherwise the name is shown as a plain gray label.
                    if (!TextUtils.isEmpty(des)
                            && !activity.getString(R.string.unknown).equals(des)) {
                        Button tvFailure = new Button(activity);
                        tvFailure.setPadding(5, 5, 5, 5);
                        tvFailure.setLayoutParams(params);
                        tvFailure.setText(student.stuName);
                        tvFailure.setTextColor(activity.getResources().getColor(
                                R.color.white));
                        tvFailure.setTextSize(20);
                        tvFailure.setBackgroundResource(R.drawable.red_round);
                        activity.failContent.addView(tvFailure);

                        // The listener keeps this task and the description so the later click can
                        // reach the activity and show the reason.
                        tvFailure.setOnClickListener(new BindFailureClickListener(this, des));
                    } else {
                        textView = new TextView(activity);
                        textView.setText(student.stuName);
                        textView.setTextSize(20);
                        textView.setTextColor(activity.getResources().getColor(
                                R.color.gray));
                        textView.setLayoutParams(params);
                        activity.failContent.addView(textView);
                    }
                }
            } else {
                activity.failLayout.setVisibility(View.GONE);
            }

            // failList fills the wait-bind section. Each entry gets a BindTipView whose
            // StudentClickListener starts a bind application for that student.
            if (activity.failList.size() > 0) {
                activity.waitBindLayout.setVisibility(View.VISIBLE);

                BindTipView tipView;

                for (Student student : activity.failList) {

                    if (student.stuName.equals(UserSession.kidName)) {
                        UserSession.studentId = student.stuId;
                        UserSession.auditStatus = student.auditStatus;

                    }
                    tipView = new BindTipView(activity, new StudentClickListener(this, student));
                    tipView.setTextView(student.stuName);
                    activity.waitBindContent.addView(tipView);
                }
            } else {
                activity.waitBindLayout.setVisibility(View.GONE);
            }

            // waitBindList fills the wait-answer section with plain labels.
            if (activity.waitBindList.size() > 0) {
                activity.waitAnswerLayout.setVisibility(View.VISIBLE);

                for (Student student : activity.waitBindList) {
                    if (student.stuName.equals(UserSession.kidName)) {
                        UserSession.studentId = student.stuId;
                        UserSession.auditStatus = student.auditStatus;
                    }
                    textView = new TextView(activity);
                    textView.setText(student.stuName);
                    textView.setTextColor(activity.getResources().getColor(
                            R.color.color_word));
                    textView.setTextSize(20);
                    textView.setLayoutParams(params);
                    activity.waitAnswerContent.addView(textView);
                }
            } else {
                activity.waitAnswerLayout.setVisibility(View.GONE);
            }

        } else {
            // A null result leaves the lists and views from any earlier load in place and only
            // shows a toast.
            ToastUtil.show(activity, R.string.no_net_or_service);
        }
    }

    protected void onPreExecute() {

        if (showProgress) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(false);
        }

    }

    @Override
    protected BindReturns doInBackground(String... params) {
        return fetchBindList(params);
    }

    @Override
    protected void onPostExecute(BindReturns result) {
        showBindList(result);
    }


}

/*
 * Loads the details of the student chosen for binding, using the activity's studentId and the
 * session account, then fills KindBindApplyActivity's fields and views. The background step keeps
 * the parsed StudentInfo in a field and returns 1 or 0, and the UI step reads that field only on
 * 1. A loading dialog is created on each run in onPreExecute and dismissed when the result
 * arrives.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.bean.City;
import com.calrevex.child.bean.StudentInfo;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

class LoadStudentInfoTask extends AsyncTask<Void, Void, Integer> {

    private StudentInfo studentInfo;
    private Dialog progressDialog;
    final KindBindApplyActivity activity;

    LoadStudentInfoTask(KindBindApplyActivity kindBindApplyActivity) {
        this.activity = kindBindApplyActivity;
    }

    protected Integer fetchStudentInfo(Void... params) {
        studentInfo = ResponseParser.getStudentInfo(activity,
                activity.studentId,
                UserSession.account);
        // 0 means nothing came back and leaves studentInfo null, so the UI step must not read it
        // in that case.
        return studentInfo == null ? 0 : 1;
    }

    protected void onStudentInfoLoaded(Integer result) {

        // progressDialog is always created in onPreExecute, so it needs no null check here.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (result == 1) {
            activity.classId = studentInfo.classId;
            activity.schoolId = studentInfo.kind_adminId;
            // A City is created only when none exists, so an existing one keeps its other fields
            // and has just these three ids overwritten.
            if (activity.city == null)
                activity.city = new City();
            activity.city.shengId = studentInfo.provinceId;
            activity.city.quId = studentInfo.areaId;
            activity.city.shiId = studentInfo.cityId;

            activity.kidNameView.setText(studentInfo.name);
            activity.identityView.setText(studentInfo.identity);
            activity.classView.setText(studentInfo.className);
            activity.birthView.setText(studentInfo.birthday);
            activity.schoolView.setText(studentInfo.kind_SchoolName);
            activity.cityView.setText(studentInfo.address);
            // The name field is locked once it has been filled from the server.
            activity.kidNameView.setEnabled(false);
        } else {
            // Failure only shows a toast; the fields keep whatever they held before.
            Toast.makeText(activity,
                    activity.getString(R.string.apply_bind_info),
                    Toast.LENGTH_SHORT).show();
        }

    }

    protected void onPreExecute() {

        progressDialog = new LoadingDialog(activity);
        progressDialog.setCancelable(false);

    }

    @Override
    protected Integer doInBackground(Void... params) {
        return fetchStudentInfo(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onStudentInfoLoaded(result);
    }


}

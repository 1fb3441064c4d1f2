/*
 * Opens KindBindApplyActivity for result, with request code 0, for the student tied to a tip view.
 * It passes stuId and auditStatus as extras and the bind main activity's bindFlags as the intent's
 * flags.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

import com.calrevex.child.bean.Student;

class StudentClickListener implements View.OnClickListener {
    final Student student;
    final LoadBindListTask task;

    StudentClickListener(LoadBindListTask task, Student student) {
        this.task = task;
        this.student = student;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(task.activity, KindBindApplyActivity.class);
        intent.putExtra("stuId", student.stuId);
        intent.putExtra("bindStatus", student.auditStatus);
        // setFlags replaces any flags already on the intent instead of adding to them.
        intent.setFlags(task.activity.bindFlags);
        task.activity.startActivityForResult(intent, 0);
    }
}

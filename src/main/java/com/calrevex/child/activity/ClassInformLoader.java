/*
 * Applies the class notice fetched by ClassInformTask to KindClassInformActivity. A notice is
 * bound through bindData. A reply with no notice shows the no-notice text and an empty body. A
 * null result, meaning no SOAP response came back, shows the no-network text in both title and
 * body. Either failure hides the discussion count.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.ClassInform;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

class ClassInformLoader extends ClassInformTask {

    ClassInformLoader(KindClassInformActivity activity, Context context, boolean showDialog,
                      boolean cancelable) {
        super(activity, context, showDialog, cancelable);
    }

    @Override
    protected void onResult(TaskResult result) {
        if (result != null) {
            // result.data is the same value the background task already assigned to classInform,
            // so this assignment repeats it.
            activity.classInform = (ClassInform) result.data;

            if (activity.classInform != null) {
                activity.bindData();
            } else {
                ToastUtil.show(activity, R.string.no_class_inform);
                activity.informTitleView.setText(activity.getResources().getString(R.string.no_class_inform));
                activity.contentView.setText(activity.getResources().getString(R.string.empty));
                activity.discussCountView.setVisibility(View.GONE);
            }

        } else {
            activity.informTitleView.setText(activity.getResources().getString(R.string.no_net));
            activity.contentView.setText(activity.getResources().getString(R.string.no_net));
            activity.discussCountView.setVisibility(View.GONE);
        }

        // BaseAsyncTask's own onResult runs last, after the views have been updated.
        super.onResult(result);
    }

}

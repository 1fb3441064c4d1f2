package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.ClassInform;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

/**
 * Shows the class notice, or placeholder text when none exists or the request failed.
 */
class ClassInformLoader extends ClassInformTask {

    final KindClassInformActivity activity3;

    ClassInformLoader(KindClassInformActivity activity, Context context, boolean showDialog,
                      boolean cancelable) {
        super(activity, context, showDialog, cancelable);
        this.activity3 = activity;
    }

    @Override
    protected void onResult(TaskResult result) {
        // A null result means no response, while a result with null data means there is no notice.
        if (result != null) {
            activity3.classInform = (ClassInform) result.data;

            if (activity3.classInform != null) {
                activity3.bindData();
            } else {
                ToastUtil.show(activity3, R.string.no_class_inform);
                activity3.informTitleView.setText(activity3.getResources().getString(R.string.no_class_inform));
                activity3.contentView.setText(activity3.getResources().getString(R.string.empty));
                activity3.discussCountView.setVisibility(View.GONE);
            }

        } else {
            activity3.informTitleView.setText(activity3.getResources().getString(R.string.no_net));
            activity3.contentView.setText(activity3.getResources().getString(R.string.no_net));
            activity3.discussCountView.setVisibility(View.GONE);
        }

        // The base handler runs last, after the views are updated.
        super.onResult(result);
    }

}

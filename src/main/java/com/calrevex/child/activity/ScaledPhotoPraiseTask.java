/*
 * Handles the praise answer for the current photo of the screen reached through
 * PraiseClickListener. The new praise list replaces activity.praises and is written into the
 * picture at position, with its size as the count. The same size is shown in praiseCountView, and
 * the screen's result is set to RESULT_OK.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;

import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.PicturePraiseTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.ArrayList;

import yuerhelper.com.R;

class ScaledPhotoPraiseTask extends PicturePraiseTask {
    final PraiseClickListener parent;

    ScaledPhotoPraiseTask(PraiseClickListener parent, Context context, boolean showProgress, boolean cancelable) {
        super(context, showProgress, cancelable);
        this.parent = parent;
    }

    protected void onResult(TaskResult result) {
        if (result != null) {
            // Code 10001 shows data's text and leaves the praise state unchanged; any other code
            // is taken as success, with data as the new praise list.
            if (result.code == 10001) {
                ToastUtil.show(this.parent.activity, result.data.toString());
            } else {
                ToastUtil.show(this.parent.activity, R.string.praise_success);
                this.parent.activity.praises = (ArrayList) result.data;
                ((SchoolAndFamiliaData) this.parent.activity.pictures.get(this.parent.activity.position)).setPraiseNum(this.parent.activity.praises.size() + "");
                ((SchoolAndFamiliaData) this.parent.activity.pictures.get(this.parent.activity.position)).setPraiseLs(this.parent.activity.praises);
                this.parent.activity.praiseCountView.setText("" + this.parent.activity.praises.size());
                // RESULT_OK is set but the screen stays open; the caller receives it when the
                // screen finishes.
                this.parent.activity.setResult(Activity.RESULT_OK);
            }
        }
        // The superclass handler runs last, and also runs for a null result.
        super.onResult(result);
    }
}

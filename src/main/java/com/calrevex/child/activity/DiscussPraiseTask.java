/*
 * Extends PicturePraiseTask to apply a praise response to KindSchoolPicDiscussActivity. An error
 * code shows the server text. Otherwise the returned praise list replaces the activity's list, is
 * copied into picData, is re-rendered and is returned as the activity result.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.PicturePraiseTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.ArrayList;

import yuerhelper.com.R;

class DiscussPraiseTask extends PicturePraiseTask {
    final KindSchoolPicDiscussActivity activity;

    DiscussPraiseTask(KindSchoolPicDiscussActivity activity, Context context, boolean showProgress, boolean cancelable) {
        super(context, showProgress, cancelable);
        this.activity = activity;
    }

    protected void onResult(TaskResult result) {
        if (result != null) {
            // Code 10001 carries a message in data, which is shown as it is. Any other code is
            // treated as success, and data must be an ArrayList of praises or the cast fails.
            if (result.code == 10001) {
                ToastUtil.show(this.activity, result.data.toString());
            } else {
                ToastUtil.show(this.activity, R.string.praise_success);
                this.activity.praises = (ArrayList) result.data;
                this.activity.picData.setPraiseNum(this.activity.praises.size() + "");
                this.activity.picData.setPraiseLs(this.activity.praises);
                this.activity.renderPraises();
                this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", this.activity.picData));
                // Disabled after a success, so further taps on the praise count do nothing on this
                // screen.
                this.activity.praiseCountView.setEnabled(false);
            }
        }
        // Runs for every result, null included, after the activity has been updated.
        super.onResult(result);
    }
}

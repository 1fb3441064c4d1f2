/*
 * Applies the reply to a praise toggle on the photo shown in the preview.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.PraiseCallback;
import com.calrevex.child.util.model.TaskResult;

import yuerhelper.com.R;

class PreviewPraiseTask extends PraiseCallback {
	
	final PreviewClassPhotoActivity owner;

	PreviewPraiseTask(PreviewClassPhotoActivity instance, Context context,
			String id, int operatorType) {
		super(context, id, operatorType);
		owner = instance;
	}

	@Override
	public void onSuccess(Object result) {
		TaskResult apiResult = (TaskResult) result;

        // A non-null result with any code other than 10001 counts as success. Everything else goes
        // to the base callback.
        if (apiResult != null && apiResult.code != 10001) {
            ToastUtil.show(context, R.string.operation_success);
            // The reply's data becomes the praise user list and its type field becomes the new
            // count. The flag is flipped, the photo is written back at the pager's current
            // position, and modified is set.
            owner.currentPhoto.PraiseUserInfos = apiResult.data.toString();
            owner.currentPhoto.praiseNum = apiResult.type;
            owner.currentPhoto.isZan = !owner.currentPhoto.isZan;
            owner.photos.set(owner.viewPager.getCurrentItem(), owner.currentPhoto);
            owner.praiseText.setText(String.valueOf(owner.currentPhoto.praiseNum));
            owner.modified = true;
        } else {
        	super.onSuccess(result);
        }
	}
	
}

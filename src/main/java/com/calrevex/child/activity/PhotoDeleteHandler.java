/*
 * Drops a deleted photo from the full-screen viewer when a message carries its picture id in
 * msg.obj, removing only the first picture with an equal id. It then keeps the pager near its
 * earlier index and sets the activity result to RESULT_OK.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class PhotoDeleteHandler extends Handler {
    final KindPhotoDetailScaledActivity activity;

	PhotoDeleteHandler(KindPhotoDetailScaledActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int currItem = activity.picPager.getCurrentItem();
		for (int i = 0; i < activity.pictures.size(); i++) {
			if (activity.pictures.get(i).getPictureId().equals(msg.obj)) {
				activity.pictures.remove(i);
				break;
			}
		}
		// Setting the same adapter again makes the pager rebuild its pages from the shortened
		// list.
		activity.picPager.setAdapter(activity.picPager.getAdapter());
		activity.picPager.setCurrentItem(currItem, true);

		activity.setResult(Activity.RESULT_OK);
	}
};

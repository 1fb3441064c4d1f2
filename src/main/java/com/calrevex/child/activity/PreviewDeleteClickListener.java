/*
 * Sends a delete request for the photo currently shown in the preview, with the activity as the
 * response callback.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

class PreviewDeleteClickListener implements View.OnClickListener {
	
	final PreviewClassPhotoActivity owner;
	
	PreviewDeleteClickListener(PreviewClassPhotoActivity instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentPhoto != null) {
			// resultOk is cleared before the request is sent. Nothing happens when no photo is
			// selected.
			owner.resultOk = false;

			// The params object is created once and reused by later clicks.
			if (owner.requestParams == null) {
				owner.requestParams = new RequestParams();
			}
			owner.requestParams.put("PictureId", owner.currentPhoto.id);
			NetworkTask task = new NetworkTask(owner, true);
			task.postToService("DeletePictureUpPhotoAlbumCount",
					owner.requestParams, owner);
		}
	}
	
}

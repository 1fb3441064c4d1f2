/*
 * Opens the full image viewer with the path2 of every preview photo, starting at the index held in
 * the clicked view's tag.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;

import com.calrevex.child.bean.Photo2;

class PreviewImageClickListener implements View.OnClickListener {
	
	final PreviewClassPhotoActivity owner;
	
	PreviewImageClickListener(PreviewClassPhotoActivity instance) {
		owner = instance;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(owner, ImageActivity.class);
        // A view with no tag starts the viewer at index 0.
        int current = view.getTag() != null ? (Integer) view.getTag() : 0;
        intent.putExtra("current", current);

        // The array follows the order of owner.photos, so the tag index selects the matching
        // image.
        String[] imageArr = new String[owner.photos.size()];
        for (int i = 0; i < owner.photos.size(); i++) {
            imageArr[i] = ((Photo2) owner.photos.get(i)).path2;
        }
        intent.putExtra("image_list", imageArr);
        owner.startActivity(intent);
	
	}
}

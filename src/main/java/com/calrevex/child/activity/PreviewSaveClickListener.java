/*
 * Downloads the current preview photo into the app's image directory.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.image.StorageDirs;
import com.calrevex.child.util.model.FileDownloadTask;

class PreviewSaveClickListener implements View.OnClickListener {
	
	final PreviewClassPhotoActivity owner;
	
	PreviewSaveClickListener(PreviewClassPhotoActivity instance) {
		owner = instance;
	}

	@Override
	public void onClick(View view) {
		if (owner.currentPhoto != null) {
            // 保存图片
            FileDownloadTask downloadTask = new FileDownloadTask(owner, true, true);
            // The path field, not path2, is fetched. The file is named from the current
            // millisecond time with a .jpg suffix, so saves made at different moments get separate
            // files.
            downloadTask.startDownload(owner.currentPhoto.path,
                    StorageDirs.getImageDir(owner.getApplicationContext())
                            .getPath(), System.currentTimeMillis() + ".jpg");
        }
	}
}

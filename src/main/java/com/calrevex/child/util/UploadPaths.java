/*
 * Holds a fixed path, HaiZiGuo_upload.jpg at the root of external storage, computed once when the
 * class loads.
 */
package com.calrevex.child.util;

import android.os.Environment;

public class UploadPaths {
	/**
	 *上传图片的路径地址
	 */
	public static final String uploadImagePath = Environment.getExternalStorageDirectory()
			+ "/HaiZiGuo_upload.jpg";

}

package com.calrevex.child.school;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The school jobs' photos, as the camera or the gallery hands them over. */
final class Screens {
	private Screens() {
	}

	/** A small photo in the app's files, as the camera or the gallery would hand one over. */
	static File photo(Context context, String name) throws IOException {
		// A real 40 by 30 JPEG, not an empty file, so code that decodes the photo gets a bitmap.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		// A file already held under the same name is overwritten.
		File file = new File(context.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}

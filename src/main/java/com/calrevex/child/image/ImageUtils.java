/*
 * Static bitmap helpers with no state. loadBitmap and loadSampledBitmap read an image file in two
 * decodes: first only its size, then its pixels at a computed sample factor. They then turn the
 * result upright by the EXIF orientation from readExifRotation, using rotateBitmap. scaleBitmap
 * resizes to 400 wide or 300 high, and bitmapToBase64 turns a bitmap into PNG bytes encoded as
 * Base64 text.
 */
package com.calrevex.child.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.calrevex.child.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {
	
	/**
	 * 旋转图像
	 * @param angle 旋转角度
	 * @param bitmap 要旋转的图像
	 * @return 旋转后的图像
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap){
		Bitmap retBitmap = null;
		
		Matrix matrix = new Matrix();
		// The turn is about the origin, and createBitmap sizes the result to the rotated bounds,
		// so a 90 or 270 degree turn swaps the sides, e.g. 800x600 becomes 600x800.
		matrix.postRotate(angle);
		retBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		return retBitmap;
	}

	/** 按比例縮放图片
	 * @param bitmap 原图
	 * @return 新的bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		float ww  = bitmap.getWidth();
		float hh  = bitmap.getHeight();
		float wScale = 1;
		float hScale = 1;
		float scale = 1;
		// Landscape or square images scale to 400 wide and portrait ones to 300 high: 800x600
		// gives 400/800 = 0.5 and becomes 400x300, and 600x900 gives 300/900 and becomes 200x300.
		// Small images are enlarged, e.g. 200x100 scales by 2 to 400x200.
		if(ww>=hh){
			wScale = 400/ww;
			scale = wScale;
		}else{
			hScale = 300/hh;
			scale = hScale;
		}
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale); // 长和宽放大缩小的比例
		Bitmap retBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				(int) ww, (int) hh, matrix, true);
		
		return retBitmap;
	}
	/**
	 * 加载本地图片
	 * @param path 图片地址
	 * @return Bitmap 
	 */
	public static Bitmap loadBitmap(String path) {
		return loadSampledBitmap(path, 800, 480);
	}
	
	/** 按指定的宽和高加载图片
	 * @param imagePath 图片路径
	 * @param reqWidth 指定图片的宽
	 * @param reqHeight 指定图片的高 
	 * @return 返回Bitmap
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap loadSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
		Bitmap ret = null;
		// A null path returns null without touching the file system.
		if (imagePath == null) {
			return ret;
		}
		if (imagePath.startsWith("file://")) {
			imagePath = imagePath.replaceFirst("file://", "");
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile loads no pixels and only fills outWidth and
		// outHeight, so the size is known before memory is spent; the flag is cleared before the
		// real decode.
		options.inJustDecodeBounds = true;
		ret = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		do {
			// The local names are crossed: width holds the image height and height the image
			// width, and the ratios below use them that way.
			int width = options.outHeight;
			int height = options.outWidth;
			// When neither requested size is positive, inSampleSize is never set and the file
			// decodes at full size.
			if (reqHeight > 0 || reqWidth > 0) {
				int n;
				// Calculate ratios of height and width to requested height and width
				if (reqHeight > 0 && reqWidth <= 0) {
					options.inSampleSize = Math.round((float) height / (float) reqHeight);
				}
				if (reqHeight <= 0 && reqWidth > 0) {
					options.inSampleSize = Math.round((float) width / (float) reqWidth);
				}
				if (reqHeight > 0 && reqWidth > 0) {
					// Example: a 3264x2448 photo with 800x480 requested has width 2448 and height
					// 3264, so heightRatio = ceil(2448/800) = 4 and widthRatio = ceil(3264/480) =
					// 7; the smaller one, 4, is kept.
					int heightRatio = (int) Math.ceil(width / (float) reqWidth);
					int widthRatio = (int) Math.ceil(height / (float) reqHeight);
					// Choose the smaller ratio as inSampleSize value
					options.inSampleSize = heightRatio > widthRatio ? widthRatio : heightRatio;
				}

				// Round the sample factor up to a power of 2, or to a multiple of 8 above 8.
				if (options.inSampleSize <= 8) {  // SUBSAMPLING_FACTORS = {1, 2, 4, 8}
					// Examples: 3 becomes 4 and 5 becomes 8. A factor of 0, from an image smaller
					// than requested, becomes 1. Above 8, 11 becomes 16.
					n = 1;
					while (n < options.inSampleSize) {
						n <<= 1;
					}
				} else {
					n = 8 * ((options.inSampleSize + 7) / 8);  
				}
				options.inSampleSize = n;
			}
			// With the factor of 4 from the example, the photo decodes as 816x612.
			ret = BitmapFactory.decodeFile(imagePath, options);
			int d = readExifRotation(imagePath);
			// Rotation runs only for a non-zero EXIF angle and a successful decode, and it yields
			// a new bitmap.
			if (d != 0 && ret != null) {
				ret = rotateBitmap(d, ret);
			}
		} while (false);

		return ret;
	}
	
	public static int readExifRotation(String imagePath) {
		int rotationAngle = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotations map to an angle. Normal, missing, flipped or
			// transposed orientations give 0, and so does an unreadable file, after its
			// IOException is logged.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationAngle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationAngle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationAngle = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			LogUtil.logException(e);
		}
		return rotationAngle;
	}
	
	@SuppressLint("NewApi")
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Base64.DEFAULT breaks the encoded text into lines.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}

/*
 * Picks the directories for images, downloads and videos. Each getter uses a subdirectory of a
 * haiziguo folder on external storage when storage is mounted, the write permission is granted and
 * that folder exists or can be made. Otherwise it uses the same-named subdirectory of the app's
 * internal cache. The subdirectories are only named, not created.
 */
package com.calrevex.child.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 记录应用相关的文件位置
 */
public final class StorageDirs {

    public static File getImageDir(Context context) {
        File image = null;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            // The permission is checked first, so getRootDir never tries mkdirs without it.
            File root = hasStoragePermission(context) ? getRootDir(context) : null;
            if (root != null) {
                image = new File(root, "Image");
            }
        }
        if (image == null) {
            image = new File(context.getCacheDir(), "Image");
        }
        return image;
    }

    public static File getDownloadDir(Context context) {
        File download = null;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            File root = hasStoragePermission(context) ? getRootDir(context) : null;
            if (root != null) {
                download = new File(root, "Download");
            }
        }
        if (download == null) {
            download = new File(context.getCacheDir(), "Download");
        }
        return download;
    }

    public static File getVideoDir(Context context) {
        File image = null;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            File root = hasStoragePermission(context) ? getRootDir(context) : null;
            if (root != null) {
                image = new File(root, "Video");
            }
        }
        if (image == null) {
            image = new File(context.getCacheDir(), "Video");
        }
        return image;
    }

    /**
     * Creates the folder when missing; returns null when mkdirs fails, which sends callers to the
     * cache directory.
     */
    private static File getRootDir(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "haiziguo");
        if (file.exists() || file.mkdirs()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * During an IPC call this checks the calling process; otherwise it checks this app.
     */
    private static boolean hasStoragePermission(Context context) {
        return context
                .checkCallingOrSelfPermission(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}

package com.calrevex.child.util;

import android.Manifest;

/**
 * Permission groups asked for with ActivityCompat.requestPermissions, and the push state that the
 * push receivers and the settings screen share.
 */
public class PermissionConstants {
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The aliases share one array with their source, so changing an element changes it under every
     * name.
     */
    public static final String[] PERMISSIONS_CAMERA = CAMERA_PERMISSIONS;

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_STORAGE = STORAGE_PERMISSIONS;
    public static final String[] IMAGE_PERMISSIONS = STORAGE_PERMISSIONS;
    public static final String[] PICK_PHOTO_PERMISSIONS = STORAGE_PERMISSIONS;

    /**
     * For screens that take a photo or pick one with the same check.
     */
    public static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The same array as PHOTO_PERMISSIONS.
     */
    public static final String[] PHOTO = PHOTO_PERMISSIONS;

    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    /**
     * True when the pushes come through JPush, false when through a phone maker's push service,
     * whose registration token is pushToken.
     */
    public static boolean useJPush = true;
    /**
     * Null until set, and only meaningful while useJPush is false.
     */
    public static String pushToken;
    /**
     * The last message the Huawei push receiver got, as JSON.
     */
    public static String HUAWEI_PUSH_MESSAGE;
}

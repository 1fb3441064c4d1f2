/*
 * Stand-in for the PickPhotoView photo picker, written for this project's callers: the Builder
 * keeps the settings, and start() opens the system image picker for a result. The callers read the
 * chosen paths from the result extra INTENT_IMG_LIST_SELECT (an ArrayList<String>).
 */
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

public class PickPhotoView {

    public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";
    public static final int PICK_PHOTO_DATA = 0x5521;

    public static class Builder {

        private final Activity activity;
        private int pickPhotoSize = 1;
        private int allPhotoSize = 9;
        private int spanCount = 4;
        private int statusBarColor;
        private int toolbarColor;
        private int toolbarTextColor;
        private int selectIconColor;
        private boolean clickSelectable;
        private boolean showCamera;
        private boolean lightStatusBar;
        private boolean showGif;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPickPhotoSize(int size) {
            pickPhotoSize = size;
            return this;
        }

        public Builder setAllPhotoSize(int size) {
            allPhotoSize = size;
            return this;
        }

        public Builder setSpanCount(int count) {
            spanCount = count;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public Builder setToolbarColor(int color) {
            toolbarColor = color;
            return this;
        }

        public Builder setToolbarTextColor(int color) {
            toolbarTextColor = color;
            return this;
        }

        public Builder setSelectIconColor(int color) {
            selectIconColor = color;
            return this;
        }

        public Builder setClickSelectable(boolean selectable) {
            clickSelectable = selectable;
            return this;
        }

        public Builder setShowCamera(boolean show) {
            showCamera = show;
            return this;
        }

        public Builder setLightStatusBar(boolean light) {
            lightStatusBar = light;
            return this;
        }

        public Builder setShowGif(boolean show) {
            showGif = show;
            return this;
        }

        /** Opens the system picker for images, allowing several when more than one may be picked. */
        public void start() {
            // Only pickPhotoSize is used; the other settings, which PickPhotoView's own picker
            // screen applies, change nothing here.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickPhotoSize > 1);
            activity.startActivityForResult(intent, PICK_PHOTO_DATA);
        }
    }
}

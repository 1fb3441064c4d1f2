package com.calrevex.child.activity;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Photo;

import java.util.ArrayList;

/**
 * Base of the photo picker screens (the folder list, one folder's grid and the preview). They
 * share one selection: the folder list fills it from its intent and returns it when it finishes,
 * the grid adds and removes photos, and the preview drops the ones unticked there.
 */
public class BaseToolbarActivity extends BaseActivity {

    /** The photos picked so far, shared by all picker screens. */
    protected static final ArrayList<Photo> selectedPhotos = new ArrayList<Photo>();

    /** The same shared selection under the name the preview screen uses. */
    protected static final ArrayList<Photo> photos = selectedPhotos;

}

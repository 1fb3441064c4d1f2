/*
 * Loads one class photo for LeaderPhotoDetailAcitivity. parseResponse turns the stream into a
 * Photo2 via ResponseParser.parsePhoto. onSuccess then stores it in activity.photo and calls
 * showPhoto.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.bean.Photo2;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/**
 * 相片详情
 * 
 */
class PhotoDetailLoader extends BaseCallback {
    
    PhotoDetailLoader(LeaderPhotoDetailAcitivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.parsePhoto(inputStream);
    }
    
    @Override
    public void onSuccess(Object data) {
        // A null result goes to the base onSuccess and leaves activity.photo as it was, so
        // showPhoto only sees parsed data.
        if(data != null) {
            activity.photo = (Photo2)data;
            activity.showPhoto();
        } else {
            super.onSuccess(data);
        }
    }
    
    final LeaderPhotoDetailAcitivity activity;

}

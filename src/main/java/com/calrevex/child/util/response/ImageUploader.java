package com.calrevex.child.util.response;

import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Uploads a local file (a photo, or a recording) to the JSON API; type tells the server what the
 * file belongs to (1 growth record, 6 illness or referral). The callback gets the parsed reply, whose
 * data is the URL of the stored file on success (code 10000), or null when no reply came.
 */
public class ImageUploader {

    /**
     * onResult is called; onUploaded and onComplete are other names of it.
     */
    public static abstract class UploadCallback {
        /**
         * Each step calls the next; overriding an earlier one without super cuts off the later
         * ones. requestCode is the upload's index.
         */
        public void onResult(ApiResult result, int requestCode) {
            onUploaded(result, requestCode);
        }

        public void onUploaded(ApiResult result, int index) {
            onComplete(result, index);
        }

        public void onComplete(ApiResult result, int index) {
        }
    }

    private static ImageUploader instance;

    /**
     * One shared instance; it keeps no per-upload state, since index and callback travel with each
     * call.
     */
    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    /**
     * index comes back to the callback, so that the caller knows which of its files it was.
     */
    public void upload(final int index, String localPath, int type, final UploadCallback callback) {
        // Each outcome calls back once with the same index: the parsed reply on success, null on
        // error or with no network.
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                callback.onResult(ResponseParser.parse(s), index);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onResult(null, index);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                callback.onResult(null, index);
            }
        };
        // The photo lists keep their local files as "file://" URIs; the file is the path after it.
        String path = localPath.startsWith("file://") ? localPath.substring("file://".length()) : localPath;
        // The application context keeps the upload independent of the caller's screen; type 1
        // gives uploadFile.do?type=1.
        new HttpRequest().upload(MyApplication.getInstance(), "picture/parent/uploadFile.do?type=" + type,
                new File(path), jsonCallback);
    }

    public void uploadImage(int index, String localPath, int type, UploadCallback callback) {
        upload(index, localPath, type, callback);
    }

    /**
     * Single-file callers get index 0 back.
     */
    public void upload(String localPath, int type, UploadCallback callback) {
        upload(0, localPath, type, callback);
    }

    public void uploadFile(String localPath, int type, UploadCallback callback) {
        upload(localPath, type, callback);
    }
}

/*
 * Toggles a praise on an album, picture or video and reports failures by toast. requestPraise
 * picks the parameter key and service method from mode, adds the user, the student and the fixed
 * type, and POSTs through NetworkTask with this object as the callback. parseResponse turns the
 * body into a TaskResult that onSuccess inspects.
 */
package com.calrevex.child.util.http;

import android.content.Context;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

public class PraiseCallback extends BaseCallback {
    private RequestParams params;
    private String method;// 请求的接口名
    private int type = 2;// 固定传2
    private String id;// 相册、图片或视频的ID
    private String studentId;
    private int mode;// 0：相册，1：图片，其他：视频


    /**
     * @param id    相册、图片或视频的id
     * @param mode  0：相册，1：图片，其他：视频
     */
    public PraiseCallback(Context context, String id, int mode) {
        super(context);
        this.id = id;
        // The student ID is captured at construction, while the user ID is read from UserSession
        // each time requestPraise runs.
        this.studentId = UserSession.studentId;
        this.mode = mode;
    }

    @Override
    public Object parseResponse(InputStream in, RequestParams params) {
        return ResponseParser.parsePraise(in);
    }

    @Override
    public void onSuccess(Object obj) {
        TaskResult result = (TaskResult) obj;
        // Only a null result or code 10001 shows a toast; other results pass silently.
        if (result == null || result.code == 10001) {
            ToastUtil.show(context, R.string.operation_fail);
        }
    }

    /**
     * 按mode选择点赞接口并发送请求
     */
    public void requestPraise() {
        // Params persist across calls; since mode is fixed per instance, repeat calls overwrite
        // the same keys.
        if (params == null) {
            params = new RequestParams();
        }
        if (mode == 0) {
            params.put("albumId", id);
            method = "AddOrDeleteAlbumParise";
        } else if (mode == 1) {
            params.put("pictureId", id);
            method = "AddOrDeletePictureParise";
        } else {
            params.put("videoId", id);
            method = "AddOrDeleteVideoParise";
        }
        params.put("userInfoId", UserSession.userId);
        params.put("studentId", studentId);
        params.put("type", type);
        params.logParams();
        new NetworkTask(context, true).executeRequest(RequestMethod.POST, "http://beta.app.kindergarten.example/V_1_1_0/Notification.asmx", method, params, this);

    }

}

/*
 * Handles the result of a like request on the selected video. The response is parsed as one
 * integer and reported to the user with a toast, and on success the list is refreshed through
 * startRefresh.
 */
package com.calrevex.child.erbao.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

import yuerhelper.com.R;

/**
 * Description: 点赞结果回调
 */
class ErBaoVideoOperateLoader extends BaseCallback {

    final ErBaoVideoListActivity activity;

    ErBaoVideoOperateLoader(ErBaoVideoListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ResponseParser.parseIntElement(is);
    }

    @Override
    public void onSuccess(Object result) {
        int ret = (Integer) result;
        // A result of -1 only shows the no-network message and is not judged as success or
        // failure.
        if (ret == -1) {
            ToastUtil.show(activity, R.string.no_net);
        } else {
            // 已赞时只认 1 为成功，否则大于 0 即成功
            boolean success = activity.selectedVideo.isPraise ? ret == 1 : ret > 0;
            if (success) {
                ToastUtil.show(activity, R.string.err_operate_success);
                activity.contentList.startRefresh(0L);
            } else {
                ToastUtil.show(activity, R.string.err_operate_fail);
            }
        }
    }

}

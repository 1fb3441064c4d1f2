/*
 * Posts msgId, status and type to the server and reports the outcome to the listener: onSuccess
 * only when the parsed answer carries code 10000, onFailure for any other answer, an answer that
 * does not parse, or a request error. Each markRead call makes its own request, and updateStatus
 * is only another name for it.
 */
package com.calrevex.child.util;

import android.content.Context;

import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Tells the server that a message (an absence notice or a system message) was read or handled:
 * message/client/updateMessageStatus.do with msgId, status and type; code 10000 is success.
 */
public class AbsenceReporter {

    public interface ReadListener {
        void onSuccess();

        void onFailure();
    }

    private Context context;
    private boolean showLoading;
    private ReadListener listener;

    public AbsenceReporter(Context context, boolean showLoading, ReadListener listener) {
        this.context = context;
        this.showLoading = showLoading;
        // The listener is called without a null check in both callbacks, so it must not be null.
        this.listener = listener;
    }

    public void markRead(String msgId, int status, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msgId", msgId);
        params.put("status", status);
        params.put("type", type);
        new HttpRequest().post(context, "message/client/updateMessageStatus.do", params,
                new JsonCallback(context, showLoading, false) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        super.onSuccess(s, call, response);
                        ApiResult result = ResponseParser.parse(s);
                        // A null result (a body that does not parse) counts as a failure, the same
                        // as a code other than 10000.
                        if (result != null && result.code == 10000) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback runs first, for example to end a loading indicator
                        // when showLoading was set.
                        super.onError(call, response, e);
                        listener.onFailure();
                    }
                });
    }

    public void updateStatus(String msgId, int status, int type) {
        markRead(msgId, status, type);
    }
}

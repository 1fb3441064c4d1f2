package com.calrevex.child.util.request;

import com.calrevex.child.util.LogUtil;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * OkGo callback whose result is the raw reply body, such as a captcha image.
 */
public abstract class ByteArrayCallback extends AbsCallback<byte[]> {

    @Override
    public byte[] convertSuccess(Response response) throws Exception {
        // The whole body is read into memory, then the response is closed because its stream is
        // used up.
        byte[] bytes = response.body().bytes();
        response.close();
        return bytes;
    }

    @Override
    public void onSuccess(byte[] data, Call call, Response response) {
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Errors are only logged, with no toast.
        LogUtil.logException(e);
    }
}

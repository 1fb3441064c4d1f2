/*
 * Stand-in for OkGo 2.x's PostRequest, written for this project's callers: a POST whose body is
 * the upJson/upString text, or a multipart form when files were given, or else a url-encoded form
 * of the params.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(Request.Builder builder, AbsCallback<?> callback) {
        RequestBody body;
        if (content != null) {
            body = RequestBody.create(MediaType.parse(contentType), content);
        } else if (!fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> param : urlParams.entrySet()) {
                for (String value : param.getValue()) {
                    multipart.addFormDataPart(param.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> param : fileParams.entrySet()) {
                for (File file : param.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            // Only the multipart body is wrapped for upload progress, so a JSON, text or
            // url-encoded form body never calls upProgress in this stub, unlike OkGo 2.x, which
            // wraps every request body it sends.
            body = new ProgressRequestBody(multipart.build(), callback);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : urlParams.entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value);
                }
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }

    /** Reports upProgress on the main looper as the multipart body is written. */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final AbsCallback<?> callback;

        ProgressRequestBody(RequestBody delegate, AbsCallback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long totalSize = contentLength();
            final long startTime = System.currentTimeMillis();
            Sink counting = new ForwardingSink(sink) {
                private long currentSize;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    currentSize += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200 || currentSize == totalSize) {
                        lastReport = now;
                        final long current = currentSize;
                        final float progress = totalSize > 0 ? current * 1.0f / totalSize : 0f;
                        final long networkSpeed = current * 1000 / Math.max(1, now - startTime);
                        OkGo.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.upProgress(current, totalSize, progress, networkSpeed);
                            }
                        });
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}

/*
 * Stand-in for OkGo 2.x's FileCallback, written for this project's callers: writes the reply body
 * to destFileDir/destFileName and reports downloadProgress on the main looper while it does.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    /** Progress is reported at most this often, plus once at the end. */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String destFileDir;
    private final String destFileName;

    /**
     * A null folder or name throws when the file is saved; OkGo's FileCallback falls back to a
     * default folder and a name from the reply.
     */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long totalSize = response.body().contentLength();
        long currentSize = 0;
        long startTime = System.currentTimeMillis();
        long lastReport = 0;
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                currentSize += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(currentSize, totalSize, startTime, now);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
            response.close();
        }
        postProgress(currentSize, totalSize, startTime, System.currentTimeMillis());
        return file;
    }

    private void postProgress(final long currentSize, long contentLength, long startTime, long now) {
        final long totalSize = contentLength > 0 ? contentLength : currentSize;
        final float progress = totalSize > 0 ? currentSize * 1.0f / totalSize : 0f;
        long elapsed = Math.max(1, now - startTime);
        final long networkSpeed = currentSize * 1000 / elapsed;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }
}

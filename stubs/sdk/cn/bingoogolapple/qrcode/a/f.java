/*
 * Stand-in for BGAQRCode's scanner view (obfuscated cn.bingoogolapple.qrcode.a.f), written for
 * this project's callers. The camera is the host's: the picture it "sees" is the image file named
 * by the system property "stub.camera.image". i() starts scanning: on a background thread the
 * picture is decoded with ZXing (looked at again every half second until a code is found), and the
 * delegate gets a(text) on the main looper; without a picture it gets f_() (camera error). A result
 * pauses the scan until the next i(); e() and l() stop it, j()/k() switch the torch on/off.
 */
package cn.bingoogolapple.qrcode.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

public class f extends FrameLayout {

    public static final String CAMERA_IMAGE_PROPERTY = "stub.camera.image";
    private static final long FRAME_INTERVAL_MS = 500;

    /** The scan delegate: a(text) on a result, f_() when the camera fails, a(dark) on light changes. */
    public interface a_2 {
        void a(String result);

        void f_();

        void a(boolean isDark);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private a_2 delegate;
    private volatile int scanId;
    private boolean flashlightOn;

    public f(Context context) {
        this(context, null);
    }

    public f(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public f(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(a_2 delegate) {
        this.delegate = delegate;
    }

    /** Starts the camera and scanning. */
    public void i() {
        final int id = ++scanId;
        Thread scanner = new Thread(new Runnable() {
            @Override
            public void run() {
                scan(id);
            }
        }, "qrcode-scan");
        scanner.setDaemon(true);
        scanner.start();
    }

    private void scan(final int id) {
        while (id == scanId) {
            String path = System.getProperty(CAMERA_IMAGE_PROPERTY);
            if (path == null || path.isEmpty() || !new File(path).isFile()) {
                deliver(id, null, true);
                return;
            }
            String text = cn.bingoogolapple.qrcode.zxing.a_2.a(path);
            if (text != null && !text.isEmpty()) {
                deliver(id, text, false);
                return;
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void deliver(final int id, final String text, final boolean cameraError) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != scanId || delegate == null) {
                    return;
                }
                // a result or an error ends this scan, as the camera pauses after one
                scanId++;
                if (cameraError) {
                    delegate.f_();
                } else {
                    delegate.a(text);
                }
            }
        });
    }

    /** Stops the camera and scanning. */
    public void e() {
        scanId++;
    }

    /** Torch on. */
    public void j() {
        // Only records the flag, unlike the library's view, which switches the camera's flash on.
        flashlightOn = true;
    }

    /** Torch off. */
    public void k() {
        flashlightOn = false;
    }

    /** Releases the view: stops scanning and forgets the delegate. */
    public void l() {
        e();
        delegate = null;
    }
}

/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, written for this project's callers: a
 * check asks the app's version service (appversion.asmx App_Version, as the app's own
 * AppVersionRequest asks it) about the app's versionCode and answers the listener on the main
 * looper: status 0 with the newer version, 1 no update, 3 when the service can't be reached.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UmengUpdateAgent {

    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;
    public static final int STATUS_TIMEOUT = 3;

    private static final String VERSION_SERVICE = "http://beta.app.example/V_1_1_0/appversion.asmx/App_Version";

    private static UmengUpdateListener updateListener;

    /**
     * This and the next two settings have empty bodies in this stub, so auto popup, the config
     * check and the Wi-Fi-only rule change nothing, and status 2 is never reported; the Umeng SDK
     * applies these settings to its checks.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(final Context context) {
        final UmengUpdateListener listener = updateListener;
        // With no listener set, no check runs at all in this stub, unlike the Umeng SDK, which
        // still checks and can show its own popup.
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    response = check(context);
                    status = response == null ? STATUS_NO_UPDATE : STATUS_UPDATE;
                } catch (Exception e) {
                    status = STATUS_TIMEOUT;
                }
                final int result = status;
                final UpdateResponse found = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateReturned(result, found);
                    }
                });
            }
        }).start();
    }

    /** The newer version that the service publishes (its ReturnType 1 or 2), or null (0). */
    private static UpdateResponse check(Context context) throws Exception {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        HttpURLConnection connection = (HttpURLConnection) new URL(VERSION_SERVICE).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("AppName=" + URLEncoder.encode(context.getPackageName(), "UTF-8") + "&DeviceType=2&VersionNum=" + versionCode)
                    .getBytes(StandardCharsets.UTF_8));
        }
        UpdateResponse response = new UpdateResponse();
        int returnType = 0;
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("ReturnType".equals(tag)) {
                    returnType = Integer.parseInt(parser.nextText().trim());
                } else if ("VersionNum".equals(tag)) {
                    response.version = parser.nextText();
                } else if ("Description".equals(tag)) {
                    response.updateLog = parser.nextText();
                }
            }
        } finally {
            connection.disconnect();
        }
        return returnType == 0 ? null : response;
    }

    /** Tells the user of the newer version and what it brings. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        // Shows only a long Toast in this stub, unlike the Umeng SDK, which opens a dialog that
        // offers to download the new version.
        Toast.makeText(context, "发现新版本" + response.version + "\n" + response.updateLog, Toast.LENGTH_LONG).show();
    }
}

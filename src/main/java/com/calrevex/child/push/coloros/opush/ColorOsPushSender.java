package com.calrevex.child.push.coloros.opush;

import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a vendor push token (Xiaomi, Huawei, OPPO) to the server, push/client/uploadToken.do with
 * pushType, pushToken and status (1 to register it after login or start, -1 to drop it at logout).
 * A registered token is kept in PermissionConstants.pushToken so logout can drop it.
 */
public class ColorOsPushSender {

    public interface OppoPushCallback {
        /**
         * The upload has ended, whatever the answer.
         */
        void onComplete();
    }

    private OppoPushCallback callback;

    public void setCallback(OppoPushCallback callback) {
        this.callback = callback;
    }

    public void uploadToken(String pushType, String token, int status) {
        // Only a registration stores the token. Dropping it with -1 leaves
        // PermissionConstants.pushToken as it was.
        if (status == 1) {
            PermissionConstants.pushToken = token;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pushType", pushType);
        params.put("pushToken", token);
        params.put("status", status);
        // The application context is used, so the upload does not depend on any screen staying
        // open.
        new HttpRequest().post(MyApplication.getInstance(), "push/client/uploadToken.do", params, new JsonCallback() {
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // The callback is optional.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}

package com.calrevex.child.push.xiaomi.mipush;

import android.app.Activity;
import android.os.Bundle;

/**
 * Asks for the runtime permissions the Xiaomi push service needs (extra "permissions", a String[])
 * and closes once the user has answered.
 */
public class PermissionRequestActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        // With no permissions named, the activity closes at once instead of staying open with
        // nothing to ask.
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        // Activity.requestPermissions needs API level 23.
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity closes whatever the user chose. The grant results are not checked here.
        finish();
    }
}

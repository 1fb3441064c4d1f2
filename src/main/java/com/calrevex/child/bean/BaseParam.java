/*
 * Request envelope whose fields are filled in when it is constructed: device, stored session, app
 * version name, the fixed app name and the current user id. The caller sets body.
 */
package com.calrevex.child.bean;

import android.text.TextUtils;

import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.DeviceManager;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PrefsUtil;

public class BaseParam {
    public Device device = DeviceManager.getInstance().getDevice();
    /**
     * A missing or empty stored session becomes the empty string.
     */
    public String session = TextUtils.isEmpty(PrefsUtil.getString(PrefsUtil.SESSION_KEY)) ? "" : PrefsUtil
            .getString(PrefsUtil.SESSION_KEY);
    public String version = NetworkUtil.getVersionName(MyApplication.getInstance());
    public String appname = "parent";
    /**
     * A null or empty user id is sent as "0".
     */
    public String userId = TextUtils.isEmpty(AppConfig.userId)?"0" : AppConfig.userId;
    public Object body;

}

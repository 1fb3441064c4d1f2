/*
 * Extends the com.coloros.mcssdk PushService and forwards both a(...) callbacks to the superclass
 * first. The second callback also logs the string returned by its argument's a(), prefixed with
 * the class name.
 */
package com.calrevex.child.push.coloros.opush;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.calrevex.child.util.LogUtil;

public class PushMessageService extends PushService {
    @Override
    public void a(Context context, com.coloros.mcssdk.e.b_2 baseMode) {
        super.a(context, baseMode);
    }

    @Override
    public void a(Context context, com.coloros.mcssdk.e.a_2 baseMode) {
        super.a(context, baseMode);
        String content = baseMode.a();
        LogUtil.debug(PushMessageService.class.getSimpleName() + "Receive AppMessage:" + content);
    }
}

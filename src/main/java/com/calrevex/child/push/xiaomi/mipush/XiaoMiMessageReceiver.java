/*
 * Extends the Xiaomi push SDK's PushMessageReceiver and records the last seen content, topic,
 * alias, user account, registration id and accept-time window in instance fields. Message
 * callbacks a, b and c each store the content and at most one of topic, alias or user account.
 * Callback b also parses the "customize" extra as JSON and passes it to PushHelper.handlePushClick
 * under "allPushParams". The command callbacks copy results with code 0 into the fields, and the
 * second one uploads a registration id through ColorOsPushSender under the tag "xiaomi". SDK
 * permission requests start PermissionRequestActivity.
 */
package com.calrevex.child.push.xiaomi.mipush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrevex.child.push.PushHelper;
import com.calrevex.child.push.coloros.opush.ColorOsPushSender;
import com.calrevex.child.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XiaoMiMessageReceiver extends PushMessageReceiver {

    private String mRegId;

    private String content;
    private String alias;// 别名
    private String topic;// 主题名
    private String userAccount;// 用户账号
    private String acceptStart;// 开始接收消息时间
    private String acceptEnd;// 结束接收消息时间
    private long lastAcceptTime = -1L;

    @Override
    public void a(Context context, MiPushMessage message) {
        content = message.getContent();
        // Topic takes precedence over alias, and alias over user account: a message with both a
        // topic and an alias updates only topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void b(Context context, MiPushMessage message) {
        content = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
        Map<String,String> extra = message.getExtra();
        LogUtil.b("extra:"+new Gson().toJson(extra));
        // A missing "customize" key gives null, and new JSONObject(null) throws into the catch
        // below, so no click is handled. Parsing and then calling toString passes on only text
        // that is valid JSON.
        String customize = extra.get("customize");
        LogUtil.b("customize:"+customize);
        try {
            JSONObject jsonObject = new JSONObject(customize);
            Bundle bundle=new Bundle();
            bundle.putString("allPushParams",jsonObject.toString());
            PushHelper.handlePushClick(context,bundle);
        } catch (Exception e) {
            LogUtil.b("e:"+e.getLocalizedMessage());
        }



    }

    @Override
    public void c(Context context, MiPushMessage message) {
        content = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void a(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null for each missing argument; a one-element list,
        // for example, sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ?arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Each branch acts only on result code 0, so a command with any other code leaves the
            // fields unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }else if("set-alias".equals(command)){
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        }
        else if ("unset-alias".equals(command)){
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        }else if ("subscribe-topic".equals(command)){
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }

        }else if ("unsubscibe-topic".equals(command)){
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        }else if ("accept-time".equals(command)){
            // For accept-time, the first two arguments are taken as the window start and end.
            if (message.getResultCode() == 0L) {
                acceptStart = cmdArg1;
                acceptEnd = cmdArg2;
            }
        }
    }

    @Override
    public void b(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ?arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a registration with result code 0 is stored and uploaded, with the same
            // arguments that Huawei's onToken passes to uploadToken.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtil.b(">>>>>>>>>>>>>>>>xiaomi注册成功>>>>>>>mRegId:"+mRegId);
                new ColorOsPushSender().uploadToken("xiaomi", mRegId, 1);
            }
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        // The activity starts only when both the device and the app's targetSdkVersion are at API
        // 23 or higher, the case where runtime permission requests apply. NEW_TASK is needed
        // because a receiver context is not an activity, and EXCLUDE_FROM_RECENTS keeps the
        // activity off the recents screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if(context.getApplicationInfo().targetSdkVersion >= 23) {
                Intent intent = new Intent();
                intent.putExtra("permissions",permissions);
                intent.setComponent(new ComponentName(context.getPackageName(), PermissionRequestActivity.class.getCanonicalName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        }
    }
}

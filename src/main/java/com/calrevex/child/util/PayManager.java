/*
 * Holds one static WeChat API handle and turns a server order into a PayReq. init or register
 * makes the handle from a screen, release or unregister drops it, and pay makes one from the
 * application if none is there. pay then checks for WeChat, reads the order with parseOrder,
 * registers the order's app id and sends the request. pay itself reports only a missing WeChat or
 * a request WeChat won't take.
 */
package com.calrevex.child.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Xml;

import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.callback.PayCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * WeChat payment. The order comes from wxpay/client/getWeinXinRequest.do as its "result" text,
 * the app pay parameters (appid, partnerid, prepayid, noncestr, timestamp, package, sign) as JSON
 * or as WeChat's XML. Without WeChat on the phone the payment is not supported.
 */
public class PayManager {

    /**
     * Shared by every caller; null until init or the first pay, and again after release.
     */
    private static IWXAPI api;

    /**
     * Makes the WeChat API before a payment screen pays; release frees it.
     */
    public static void init(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, null);
    }

    public static void register(Activity activity) {
        init(activity);
    }

    public static void release() {
        if (api != null) {
            api.unregisterApp();
            api = null;
        }
    }

    public static void unregister() {
        release();
    }

    /**
     * Sends the order to WeChat, which shows the payment; an order WeChat refuses to take is a
     * failed payment.
     */
    public static void pay(String orderInfo, PayCallback callback) {
        if (api == null) {
            // Falls back to the application context when no screen called init, so pay works from
            // any caller.
            api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), null);
        }
        if (!api.isWXAppInstalled()) {
            callback.onNotSupport();
            return;
        }
        // parseOrder lower-cases the keys, so "appId" and "appid" both fill appId; a key missing
        // from the order leaves its field null.
        Map<String, String> order = parseOrder(orderInfo);
        PayReq request = new PayReq();
        request.appId = order.get("appid");
        request.partnerId = order.get("partnerid");
        request.prepayId = order.get("prepayid");
        request.nonceStr = order.get("noncestr");
        request.timeStamp = order.get("timestamp");
        request.packageValue = order.get("package");
        request.sign = order.get("sign");
        // Registered with this order's app id just before sending, so the order decides the WeChat
        // app that takes the request.
        api.registerApp(request.appId);
        if (!api.sendReq(request)) {
            // -1 is the code for a request that sendReq would not take.
            callback.onFail(-1);
        }
    }

    public static void startWeixinPay(String orderInfo, PayCallback callback) {
        pay(orderInfo, callback);
    }

    private static Map<String, String> parseOrder(String orderInfo) {
        Map<String, String> order = new HashMap<String, String>();
        try {
            // A leading "<" after trimming picks the XML form; anything else is read as a JSON
            // object.
            if (orderInfo.trim().startsWith("<")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(orderInfo));
                String name = null;
                // Each element's trimmed text goes under its lower-cased tag name. name is cleared
                // at each end tag and blank text is skipped, so whitespace between tags adds
                // nothing; e.g. <xml><appid>wx1</appid></xml> gives only appid=wx1.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        name = parser.getName();
                    } else if (event == XmlPullParser.TEXT && name != null && !TextUtils.isEmpty(parser.getText().trim())) {
                        order.put(name.toLowerCase(), parser.getText().trim());
                    } else if (event == XmlPullParser.END_TAG) {
                        name = null;
                    }
                }
            } else {
                JSONObject object = new JSONObject(orderInfo);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    order.put(key.toLowerCase(), object.optString(key));
                }
            }
        } catch (Exception e) {
            // Any error, a null order included, is logged and the entries read so far are
            // returned, so pay still builds a request.
            LogUtil.logException(e);
        }
        return order;
    }
}

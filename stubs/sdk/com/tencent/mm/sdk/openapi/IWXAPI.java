/*
 * Stand-in for the WeChat SDK's IWXAPI, written for this project's callers: the link to the
 * WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * sendReq takes only a PayReq here; WeChat's IWXAPI takes any BaseReq.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when WeChat did not take it. */
    boolean sendReq(PayReq request);
}

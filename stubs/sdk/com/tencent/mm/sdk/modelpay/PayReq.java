/*
 * Stand-in for the WeChat SDK's PayReq, written for this project's callers: the fields of a
 * payment request.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * Does not extend BaseReq as the WeChat SDK's PayReq does.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}

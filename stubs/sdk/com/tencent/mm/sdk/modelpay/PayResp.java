/*
 * Stand-in for the WeChat SDK's PayResp, written for this project's callers: the fields of a
 * payment reply (errCode 0 = paid).
 */
package com.tencent.mm.sdk.modelpay;

/**
 * Declares errCode and errStr itself; in the WeChat SDK they come from BaseResp.
 */
public class PayResp {

    public int errCode;
    public String errStr;
    public String prepayId;
    public String returnKey;
    public String extData;
}

package com.calrevex.child.bean;

import java.util.Map;

/**
 * The result map of an Alipay payment; the callers read its resultStatus.
 */
public class PayResult {

    private String resultStatus;

    /**
     * A null map leaves resultStatus null, and so does a map without that key.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

package com.calrevex.child.callback;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Outcome of a WeChat payment started by PayManager. onFail and onFailure are one hook, as are
 * onNotSupport and onNotSupported; a screen overrides the name it uses.
 */
public abstract class PayCallback {

    public abstract void onSuccess(PayResp resp);

    /**
     * Forwards to onFailure, so a screen overriding either name receives the failure code.
     */
    public void onFail(int code) {
        onFailure(code);
    }

    public void onFailure(int code) {
    }

    public abstract void onCancel();

    /**
     * WeChat is not installed or cannot pay.
     */
    public void onNotSupport() {
        // Forwards to onNotSupported in the same way.
        onNotSupported();
    }

    public void onNotSupported() {
    }
}

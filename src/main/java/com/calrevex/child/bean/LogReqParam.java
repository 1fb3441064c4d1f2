/*
 * Pairs an untyped body with a Device; because body is an Object, any payload can be set.
 */
package com.calrevex.child.bean;

public class LogReqParam {

    private Object body;
    private Device device;

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}

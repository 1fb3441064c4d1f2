/*
 * Carries a QR code, a child id and a signer name, all as Strings.
 */
package com.calrevex.child.bean;

public class SignOutModel {
    public String qrCode;
    public String childId;
    public String signUserName;
}

/*
 * Holds public location, user, kind, page and query-time values. querytime is a boxed Long, so it
 * may be null.
 */
package com.calrevex.child.bean;

public class AdBodyParam {
    public String areaid;
    public String userid;
    public int StudentStatus;
    public String provineid;
    public String kindid;
    public Long querytime;
    public String cityid;
    public String pageid;
}

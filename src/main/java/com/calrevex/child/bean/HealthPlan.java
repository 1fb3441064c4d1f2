/*
 * A mutable record of one plan entry: two boxed Long ids, three int codes, a parameter string, a
 * title and a long date. The setters store their values with no checks.
 */
package com.calrevex.child.bean;

/**
 * A health plan entry.
 */
public class HealthPlan {
    /**
     * The ids are boxed and read null until set. The int and long fields below are primitives and
     * read 0 instead, so a 0 type, status or date may simply mean "never set".
     */
    private Long id;
    private Long objId;
    private int type;
    private int userType;
    private int status;
    /**
     * The parameter is an opaque string, stored and returned unchanged.
     */
    private String parameter;
    private String title;
    private long date;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getObjId() {
        return objId;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}

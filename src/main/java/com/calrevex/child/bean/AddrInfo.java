/*
 * Holds one delivery address as plain fields with getters and setters, and is Serializable so the
 * whole object can be written through Java serialization. isSelector sits outside the getter and
 * setter pairs, so callers read and set it directly while it still travels with the address.
 */
package com.calrevex.child.bean;

import java.io.Serializable;

/**
 * A delivery address; isSelector marks the one picked in the list.
 */
public class AddrInfo implements Serializable {
    private int id;
    private int userId;
    private int isUse;
    private String receiverName;
    private String phone;
    private String area;
    private String address;
    /**
     * createDate and updateDate are primitive longs, so they are 0 until set and can never be
     * null.
     */
    private long createDate;
    private long updateDate;

    /**
     * Public and without accessors, unlike the other fields, and false on a fresh object; being
     * non-transient, it is serialized together with the address data.
     */
    public boolean isSelector;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }
}

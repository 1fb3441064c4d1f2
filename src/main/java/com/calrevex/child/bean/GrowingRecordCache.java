/*
 * Plain holder pairing a cached data string with user and school id strings; it has no behavior
 * beyond constructors, getters and setters and is not Parcelable.
 */
package com.calrevex.child.bean;

/**
 * 成长记录缓存类
 */

public class GrowingRecordCache {

    private String UserId;

    private String SchoolId;

    //记录缓存数据
    private String cachedData;

    public GrowingRecordCache() {
    }

    /**
     * Sets only the user id; school id and cached data stay null until set.
     */
    public GrowingRecordCache(String UserId) {
        this.UserId = UserId;
    }

    public GrowingRecordCache(String UserId, String SchoolId, String cachedData) {
        this.UserId = UserId;
        this.SchoolId = SchoolId;
        this.cachedData = cachedData;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public String getCachedData() {
        return cachedData;
    }

    public void setCachedData(String cachedData) {
        this.cachedData = cachedData;
    }
}

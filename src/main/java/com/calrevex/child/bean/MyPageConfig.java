/*
 * A mutable record of one configured page position. It holds its page and position keys, display
 * fields (title, color, image, width, height, URL), a request type, creation and update times,
 * location and owner ids, and a start and end date. Every numeric field is a boxed Long that reads
 * null until set, and there is a 23-argument constructor that fills them all. The setters store
 * their values with no checks.
 */
package com.calrevex.child.bean;

/**
 * A page position configured by the server (ads and function entries); greenDAO entity.
 */
public class MyPageConfig {
    /**
     * Boxed, so a row that is not yet saved may hold a null configId.
     */
    private Long configId;
    private Long status;
    /**
     * The page id and position group are strings, while posID is a Long. Matching a position
     * therefore compares strings for the first two and Long values for the third.
     */
    private String pageID;
    private String posGroup;
    private Long posID;
    /**
     * The weight is stored as a String, so reading it as a number needs parsing. Unparseable or
     * null text is not rejected here.
     */
    private String posWeight;
    private String title;
    private String titleColor;
    private String image;
    /**
     * Width and height are Longs with no unit or range checks; null means unset.
     */
    private Long width;
    private Long height;
    private Long reqType;
    private String url;
    private Long createTime;
    private Long updateTime;
    private String desc;
    /**
     * The location, kind and user ids are independent Longs. Any of them may be null, and nothing
     * here enforces that cityId belongs to provineId.
     */
    private Long provineId;
    private Long cityId;
    private Long areaId;
    private Long kindId;
    private Long userId;
    /**
     * The start and end dates are raw Long values. Nothing checks that startDate is before endDate
     * or compares either with the current time.
     */
    private Long startDate;
    private Long endDate;

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getPosGroup() {
        return posGroup;
    }

    public void setPosGroup(String posGroup) {
        this.posGroup = posGroup;
    }

    public Long getPosID() {
        return posID;
    }

    public void setPosID(Long posID) {
        this.posID = posID;
    }

    public String getPosWeight() {
        return posWeight;
    }

    public void setPosWeight(String posWeight) {
        this.posWeight = posWeight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getWidth() {
        return width;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

    public Long getHeight() {
        return height;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public Long getReqType() {
        return reqType;
    }

    public void setReqType(Long reqType) {
        this.reqType = reqType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getProvineId() {
        return provineId;
    }

    public void setProvineId(Long provineId) {
        this.provineId = provineId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getKindId() {
        return kindId;
    }

    public void setKindId(Long kindId) {
        this.kindId = kindId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    /**
     * Leaves all 23 fields null.
     */
    public MyPageConfig() {
    }

    /**
     * Assigns the 23 parameters in declaration order. Seventeen of them are Long and many sit next
     * to each other, for example width, height and reqType, or the five ids from provineId to
     * userId. A positional caller that swaps two of them still compiles and stores the wrong
     * values.
     */
    public MyPageConfig(Long configId, Long status, String pageID, String posGroup, Long posID, String posWeight, String title, String titleColor, String image, Long width, Long height, Long reqType, String url, Long createTime, Long updateTime, String desc, Long provineId, Long cityId, Long areaId, Long kindId, Long userId, Long startDate, Long endDate) {
        this.configId = configId;
        this.status = status;
        this.pageID = pageID;
        this.posGroup = posGroup;
        this.posID = posID;
        this.posWeight = posWeight;
        this.title = title;
        this.titleColor = titleColor;
        this.image = image;
        this.width = width;
        this.height = height;
        this.reqType = reqType;
        this.url = url;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.desc = desc;
        this.provineId = provineId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.kindId = kindId;
        this.userId = userId;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}

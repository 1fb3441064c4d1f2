/*
 * A mutable record of one article: a title, two URLs, an image and an author, plus a set of boxed
 * Long values for ids, category, source, counters, creation time, request type and a collected
 * flag. It offers a no-arg constructor and a full constructor that assigns all fifteen fields.
 * Every Long reads null until set, and unboxing a null one throws a NullPointerException.
 */
package com.calrevex.child.bean;

/**
 * A health knowledge article as listed by the server and cached by KnowledgeCache; greenDAO entity.
 */
public class Knowledge {
    /**
     * Boxed, so a new article can hold a null id until one is assigned.
     */
    private Long id;
    private String title;
    private String url;
    private String docUrl;
    private String image;
    /**
     * cateId is the only link from an article to its category; nothing here checks that the
     * category exists.
     */
    private Long cateId;
    private Long source;
    private Long viewCount;
    private Long createTime;
    private Long reqType;
    /**
     * The collected state is held as a Long, not a boolean. A caller must compare its value and
     * must handle null before unboxing.
     */
    private Long isCollected;
    /**
     * The counters are separate Longs with no link to one another or to viewCount; each changes
     * only through its own setter.
     */
    private Long readNum;
    private Long collectNum;
    private Long praiseNum;
    private String author;

    /**
     * Leaves all fifteen fields null.
     */
    public Knowledge() {
    }

    /**
     * Assigns the fifteen parameters in declaration order. Twelve of them are Long and five are
     * String, so swapping two of the same type, such as readNum and collectNum, still compiles and
     * silently stores each value in the wrong field.
     */
    public Knowledge(Long id, String title, String url, String docUrl, String image, Long cateId, Long source, Long viewCount, Long createTime, Long reqType, Long isCollected, Long readNum, Long collectNum, Long praiseNum, String author) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.docUrl = docUrl;
        this.image = image;
        this.cateId = cateId;
        this.source = source;
        this.viewCount = viewCount;
        this.createTime = createTime;
        this.reqType = reqType;
        this.isCollected = isCollected;
        this.readNum = readNum;
        this.collectNum = collectNum;
        this.praiseNum = praiseNum;
        this.author = author;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    public Long getSource() {
        return source;
    }

    public void setSource(Long source) {
        this.source = source;
    }

    public Long getViewCount() {
        return viewCount;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getReqType() {
        return reqType;
    }

    public void setReqType(Long reqType) {
        this.reqType = reqType;
    }

    /**
     * Returns the boxed value as stored. Assigning it to a primitive, as in `long c =
     * getIsCollected();`, throws a NullPointerException when it is null.
     */
    public Long getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(Long isCollected) {
        this.isCollected = isCollected;
    }

    public Long getReadNum() {
        return readNum;
    }

    public void setReadNum(Long readNum) {
        this.readNum = readNum;
    }

    public Long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(Long collectNum) {
        this.collectNum = collectNum;
    }

    public Long getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Long praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}


/*
 * Holds one examination entry as eight nullable fields with plain accessors. The full constructor
 * takes them in declaration order with id first, and the no-argument constructor leaves every
 * field null.
 */
package com.calrevex.child.bean;

/**
 * A physical examination entry of a child, cached page by page by ExaminationManager; greenDAO entity.
 */
public class Examination {
    private Long id;
    /**
     * childId is a string, while id is a nullable Long; the two are separate values.
     */
    private String childId;
    private String title;
    private String image;
    /**
     * checkDate, result and reqType are boxed Longs, so their getters can return null, and
     * unboxing such a value into a long throws NullPointerException.
     */
    private Long checkDate;
    private Long result;
    private Long reqType;
    private String url;

    public Examination() {
    }

    /**
     * Four arguments are Long and four are String, so swapping two of the same type still
     * compiles.
     */
    public Examination(Long id, String childId, String title, String image, Long checkDate, Long result, Long reqType, String url) {
        this.id = id;
        this.childId = childId;
        this.title = title;
        this.image = image;
        this.checkDate = checkDate;
        this.result = result;
        this.reqType = reqType;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Long checkDate) {
        this.checkDate = checkDate;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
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
}


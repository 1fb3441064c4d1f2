/*
 * Holds one health course entry, its id, name, image, promotional text, price, type, chapter
 * count, popularity and link, with getters and setters only. All numeric fields are boxed, so each
 * may be null when absent, unlike the primitive ints in HealthClassBean, which default to 0.
 */
package com.calrevex.child.bean;

/**
 * 健康课程列表
 */
public class HealthClass {

    //全局唯一标识
    private Long curriculumId;

    //课程名称
    private String curriculumName;

    //课程图片
    private String curriculumImage;

    //宣传语
    private String pomotionalLbel;

    //课程价格
    private String curriculumPrice;

    //适用年龄
    private Integer curriculumType;

    //课程章节
    private Integer chapterNum;

    //课程人气
    private Integer curriculumPopularity;

    //课程网址
    private String curriculumUrl;


    public HealthClass() {
        super();
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public HealthClass(Long curriculumId) {
        this.curriculumId = curriculumId;
    }

    /**
     * Numeric arguments come in the order curriculumType, chapterNum, curriculumPopularity, which
     * differs from HealthClassBean's constructor; keep the order in mind when switching between
     * the two.
     */
    public HealthClass(Long curriculumId, String curriculumName, String curriculumImage, String pomotionalLbel, String curriculumPrice, Integer curriculumType, Integer chapterNum, Integer curriculumPopularity, String curriculumUrl) {
        this.curriculumId = curriculumId;
        this.curriculumName = curriculumName;
        this.curriculumImage = curriculumImage;
        this.pomotionalLbel = pomotionalLbel;
        this.curriculumPrice = curriculumPrice;
        this.curriculumType = curriculumType;
        this.chapterNum = chapterNum;
        this.curriculumPopularity = curriculumPopularity;
        this.curriculumUrl = curriculumUrl;
    }

    /**
     * May return null for an instance made with the no-arg constructor.
     */
    public Long getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(Long curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public String getCurriculumImage() {
        return curriculumImage;
    }

    public void setCurriculumImage(String curriculumImage) {
        this.curriculumImage = curriculumImage;
    }

    public String getPomotionalLbel() {
        return pomotionalLbel;
    }

    public void setPomotionalLbel(String pomotionalLbel) {
        this.pomotionalLbel = pomotionalLbel;
    }

    /**
     * Price is kept as text, not a number, so any arithmetic or sorting on it needs parsing first.
     */
    public String getCurriculumPrice() {
        return curriculumPrice;
    }

    public void setCurriculumPrice(String curriculumPrice) {
        this.curriculumPrice = curriculumPrice;
    }

    /**
     * Returns null when unset; unboxing into an int without a check throws NullPointerException.
     * The same holds for getChapterNum and getCurriculumPopularity.
     */
    public Integer getCurriculumType() {
        return curriculumType;
    }

    public void setCurriculumType(Integer curriculumType) {
        this.curriculumType = curriculumType;
    }

    public Integer getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(Integer chapterNum) {
        this.chapterNum = chapterNum;
    }

    public Integer getCurriculumPopularity() {
        return curriculumPopularity;
    }

    public void setCurriculumPopularity(Integer curriculumPopularity) {
        this.curriculumPopularity = curriculumPopularity;
    }

    public String getCurriculumUrl() {
        return curriculumUrl;
    }

    public void setCurriculumUrl(String curriculumUrl) {
        this.curriculumUrl = curriculumUrl;
    }

}

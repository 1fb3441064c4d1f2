/*
 * Holds one health course entry with primitive int ids and counts and String text fields, offering
 * only constructors, getters and setters. Because the ints are primitives, an instance built with
 * the no-arg constructor reports 0 for id, chapter count, type and popularity rather than null.
 */
package com.calrevex.child.bean;

/**
 * 健康课程列表
 */
public class HealthClassBean {
    private int curriculumId;  //全局唯一标识
    private String curriculumName; //课程名称
    private String curriculumImage; //课程图片
    private String pomotionalLbel; //宣传语
    private String curriculumPrice; //课程价格
    private int chapterNum; //课程章节
    private int curriculumType; //适用年龄
    private int curriculumPopularity;//课程人气
    private String curriculumUrl;//课程网址

    /**
     * Leaves every string null and every int 0.
     */
    public HealthClassBean() {
        super();
    }

    /**
     * Positional order is curriculumPopularity, chapterNum, curriculumType, the reverse of the
     * field declarations and of HealthClass; for example new HealthClassBean(1, n, img, lbl,
     * price, 50, 8, 2, url) sets popularity 50, chapters 8 and type 2.
     */
    public HealthClassBean(int curriculumId, String curriculumName, String curriculumImage, String pomotionalLbel, String curriculumPrice, int curriculumPopularity, int chapterNum, int curriculumType, String curriculumUrl) {
        this.curriculumId = curriculumId;
        this.curriculumName = curriculumName;
        this.curriculumImage = curriculumImage;
        this.pomotionalLbel = pomotionalLbel;
        this.curriculumPrice = curriculumPrice;
        // Each argument is assigned to the field of the same name, so the reordered parameters
        // still land correctly.
        this.chapterNum = chapterNum;
        this.curriculumType = curriculumType;
        this.curriculumPopularity = curriculumPopularity;
        this.curriculumUrl = curriculumUrl;
    }

    public int getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getCurriculumType() {
        return curriculumType;
    }

    public void setCurriculumType(int curriculumType) {
        this.curriculumType = curriculumType;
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
     * Price is a String, so it is returned exactly as set, null included.
     */
    public String getCurriculumPrice() {
        return curriculumPrice;
    }

    public void setCurriculumPrice(String curriculumPrice) {
        this.curriculumPrice = curriculumPrice;
    }

    public int getCurriculumPopularity() {
        return curriculumPopularity;
    }

    public void setCurriculumPopularity(int curriculumPopularity) {
        this.curriculumPopularity = curriculumPopularity;
    }

    public String getCurriculumUrl() {
        return curriculumUrl;
    }

    public void setCurriculumUrl(String curriculumUrl) {
        this.curriculumUrl = curriculumUrl;
    }

}

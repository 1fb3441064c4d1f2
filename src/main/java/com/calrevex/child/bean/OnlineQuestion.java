/*
 * Holds one online question record together with the answering doctor's display data and two extra
 * flags. It is a mutable bean with a no-arg constructor, an id-only constructor, an all-fields
 * constructor, and a getter and setter for each field. No method checks or transforms its input.
 * Every field is a boxed type, so any of them can be null, and each getter returns exactly what
 * the last constructor or setter stored.
 */
package com.calrevex.child.bean;

public class OnlineQuestion {
    /**
     * Boxed Long rather than long, so an object built by the no-arg constructor reports null here
     * instead of zero.
     */
    private Long quesId;

    private String userId;

    private Long doctorId;

    private Long quesType;

    private String quesDes;

    private Long quesDate;

    private String answer;

    private Long listenType;

    private Long listenNum;

    private String docName;

    private String docImage;

    private String quesTypeName;

    private String url;

    private String pageId;

    /**
     * isPlaying and isHeart are Boolean, not boolean, so they start as null; unboxing either in a
     * boolean condition throws NullPointerException until a setter or the full constructor assigns
     * it.
     */
    private Boolean isPlaying;

    private Boolean isHeart;

    public OnlineQuestion() {
    }

    /**
     * Sets only quesId and leaves the other fifteen fields null.
     */
    public OnlineQuestion(Long quesId) {
        this.quesId = quesId;
    }

    /**
     * Parameters are assigned by position in declaration order, and several neighbours share a
     * type (quesType, quesDate, listenType and listenNum are all Long), so swapped arguments
     * compile without error and land in the wrong field.
     */
    public OnlineQuestion(Long quesId, String userId, Long doctorId, Long quesType, String quesDes, Long quesDate, String answer, Long listenType, Long listenNum, String docName, String docImage, String quesTypeName, String url, String pageId, Boolean isPlaying, Boolean isHeart) {
        this.quesId = quesId;
        this.userId = userId;
        this.doctorId = doctorId;
        this.quesType = quesType;
        this.quesDes = quesDes;
        this.quesDate = quesDate;
        this.answer = answer;
        this.listenType = listenType;
        this.listenNum = listenNum;
        this.docName = docName;
        this.docImage = docImage;
        this.quesTypeName = quesTypeName;
        this.url = url;
        this.pageId = pageId;
        this.isPlaying = isPlaying;
        this.isHeart = isHeart;
    }

    public Long getQuesId() {
        return quesId;
    }

    public void setQuesId(Long quesId) {
        this.quesId = quesId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public Long getQuesType() {
        return quesType;
    }

    public void setQuesType(Long quesType) {
        this.quesType = quesType;
    }

    public String getQuesDes() {
        return quesDes;
    }

    public void setQuesDes(String quesDes) {
        this.quesDes = quesDes;
    }

    public Long getQuesDate() {
        return quesDate;
    }

    public void setQuesDate(Long quesDate) {
        this.quesDate = quesDate;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Long getListenType() {
        return listenType;
    }

    public void setListenType(Long listenType) {
        this.listenType = listenType;
    }

    public Long getListenNum() {
        return listenNum;
    }

    public void setListenNum(Long listenNum) {
        this.listenNum = listenNum;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocImage() {
        return docImage;
    }

    public void setDocImage(String docImage) {
        this.docImage = docImage;
    }

    public String getQuesTypeName() {
        return quesTypeName;
    }

    public void setQuesTypeName(String quesTypeName) {
        this.quesTypeName = quesTypeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public Boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public Boolean getIsHeart() {
        return isHeart;
    }

    public void setIsHeart(Boolean isHeart) {
        this.isHeart = isHeart;
    }
}

/*
 * Holds one category record, which points to its parent through parentId, plus its name, image,
 * description, creation and update times, a classinfos string and a state. Every numeric field is
 * a boxed Long, so it reads null until set. Unboxing a null one, for example `long s =
 * getState();`, throws a NullPointerException.
 */
package com.calrevex.child.bean;

/**
 * A health knowledge category; greenDAO entity.
 */
public class HealthKnowledgeType {
    /**
     * Both ids are boxed Longs, so a category with no parent can carry a null parentId. No check
     * ties parentId to any existing cateId.
     */
    private Long cateId;
    private Long parentId;
    private String name;
    private String image;
    /**
     * The times are kept as raw Long values. Nothing here converts them or checks that updateTime
     * is not before createTime.
     */
    private Long createTime;
    private Long updateTime;
    private String desc;
    private String classinfos;
    private Long state;

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getClassinfos() {
        return classinfos;
    }

    public void setClassinfos(String classinfos) {
        this.classinfos = classinfos;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    /**
     * Leaves every field null until the setters fill them in.
     */
    public HealthKnowledgeType() {
    }

    /**
     * The nine parameters are assigned in declaration order. A positional caller must pass them in
     * that exact order, because several neighbouring parameters share a type, such as the two Long
     * ids or the two Long times, and a swapped pair still compiles.
     */
    public HealthKnowledgeType(Long cateId, Long parentId, String name, String image, Long createTime, Long updateTime, String desc, String classinfos, Long state) {
        this.cateId = cateId;
        this.parentId = parentId;
        this.name = name;
        this.image = image;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.desc = desc;
        this.classinfos = classinfos;
        this.state = state;
    }
}

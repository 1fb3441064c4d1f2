/*
 * Holds one guide-page record with its target page, images, version limits, organisation and
 * region filters, title, status and read flag, and passes it between Android components as a
 * Parcelable. Numeric and flag fields are boxed types so an absent value stays null; writeToParcel
 * uses writeValue for them, which records null as well, and the protected Parcel constructor reads
 * them back with readValue and a cast in the same order. CREATOR hands parsing to that
 * constructor.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * app启动时引导页面
 */

public class GuildeBean implements Parcelable {

    //用户id
    private String UserId;

    //子级id
    private String childId;

    //唯一标识
    private Long id;

    //引导页id
    private Integer guidePageId;

    //幼儿园id
    private Integer kindId;

    //组织类型id
    private Integer orgType;

    //页面类型 0.所有页面 1.成长记录 2.健康课程 3.首页 4.教育资讯列表 5.我的 6.教师说·详情 7.问题列表   8.问题详情 9.启动页面
    private String pageId;

    //图片地址数组
    private String imageUrls;

    //最大可显示版本
    private String maxAndroidVersion;

    //ios最大可显示版本
    private String maxIosVersion;

    //组织类型名称
    private String orgTypesName;

    //页面名称
    private String pageIdName;

    //用户所在区域
    private Integer provinceId;

    //标题
    private String title;

    // 社区类型 0通过设置最大显示限定
    private Integer status;

    // 0 未读 1已读
    private Boolean hasRead;


    public GuildeBean() {
    }

    public GuildeBean(Long id) {
        this.id = id;
    }

    /**
     * Parameter order puts id and guidePageId before UserId and childId, the reverse of the field
     * declarations; the remaining arguments follow field order from kindId to hasRead. Every field
     * is assigned as given, nulls included.
     */
    public GuildeBean(Long id, Integer guidePageId, String UserId, String childId, Integer kindId, Integer orgType, String pageId, String imageUrls, String maxAndroidVersion, String maxIosVersion, String orgTypesName, String pageIdName, Integer provinceId, String title, Integer status, Boolean hasRead) {
        this.id = id;
        this.guidePageId = guidePageId;
        this.UserId = UserId;
        this.childId = childId;
        this.kindId = kindId;
        this.orgType = orgType;
        this.pageId = pageId;
        this.imageUrls = imageUrls;
        this.maxAndroidVersion = maxAndroidVersion;
        this.maxIosVersion = maxIosVersion;
        this.orgTypesName = orgTypesName;
        this.pageIdName = pageIdName;
        this.provinceId = provinceId;
        this.title = title;
        this.status = status;
        this.hasRead = hasRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGuidePageId() {
        return guidePageId;
    }

    public void setGuidePageId(Integer guidePageId) {
        this.guidePageId = guidePageId;
    }

    /**
     * Never returns null: a null or empty UserId comes back as "", while the stored field itself
     * stays null and is parceled as null.
     */
    public String getUserId() {
        return TextUtils.isEmpty(UserId) ? "" : UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    /**
     * Same rule as getUserId: null or empty becomes "" for callers.
     */
    public String getChildId() {
        return TextUtils.isEmpty(childId) ? "" : childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    /**
     * Boxed getters such as this one return null when the value was never set; unboxing the result
     * into an int without a null check throws NullPointerException.
     */
    public Integer getKindId() {
        return kindId;
    }

    public void setKindId(Integer kindId) {
        this.kindId = kindId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    /**
     * pageId is stored as a String, so checks against the listed page codes compare text, for
     * example "3" rather than 3.
     */
    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getMaxAndroidVersion() {
        return maxAndroidVersion;
    }

    public void setMaxAndroidVersion(String maxAndroidVersion) {
        this.maxAndroidVersion = maxAndroidVersion;
    }

    public String getMaxIosVersion() {
        return maxIosVersion;
    }

    public void setMaxIosVersion(String maxIosVersion) {
        this.maxIosVersion = maxIosVersion;
    }

    public String getOrgTypesName() {
        return orgTypesName;
    }

    public void setOrgTypesName(String orgTypesName) {
        this.orgTypesName = orgTypesName;
    }

    public String getPageIdName() {
        return pageIdName;
    }

    public void setPageIdName(String pageIdName) {
        this.pageIdName = pageIdName;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * May return null as well as true or false, so a plain if on the result needs a null check
     * first.
     */
    public Boolean getHasRead() {
        return hasRead;
    }

    public void setHasRead(Boolean hasRead) {
        this.hasRead = hasRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each boxed value, so null ids and flags survive the
        // trip; strings use writeString, which also carries null.
        dest.writeValue(this.id);
        dest.writeValue(this.guidePageId);
        dest.writeString(this.UserId);
        dest.writeString(this.childId);
        dest.writeValue(this.kindId);
        dest.writeValue(this.orgType);
        dest.writeString(this.pageId);
        dest.writeString(this.imageUrls);
        dest.writeString(this.maxAndroidVersion);
        dest.writeString(this.maxIosVersion);
        dest.writeString(this.orgTypesName);
        dest.writeString(this.pageIdName);
        dest.writeValue(this.provinceId);
        dest.writeString(this.title);
        dest.writeValue(this.status);
        dest.writeValue(this.hasRead);
    }

    /**
     * Reads in the exact order writeToParcel wrote, casting each readValue result; a null written
     * value reads back as null and the cast passes it through.
     */
    protected GuildeBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.guidePageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.UserId = in.readString();
        this.childId = in.readString();
        this.kindId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orgType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pageId = in.readString();
        this.imageUrls = in.readString();
        this.maxAndroidVersion = in.readString();
        this.maxIosVersion = in.readString();
        this.orgTypesName = in.readString();
        this.pageIdName = in.readString();
        this.provinceId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        // hasRead comes back as a Boolean that may be null, matching an unset value before
        // writing.
        this.hasRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Delegates to the protected constructor so the read order is defined once.
     */
    public static final Parcelable.Creator<GuildeBean> CREATOR = new Parcelable.Creator<GuildeBean>() {
        @Override
        public GuildeBean createFromParcel(Parcel source) {
            return new GuildeBean(source);
        }

        @Override
        public GuildeBean[] newArray(int size) {
            return new GuildeBean[size];
        }
    };
}

/*
 * Holds one mall product entry and carries it through Android Parcels. The fields are declared in
 * three scattered groups, yet writeToParcel and the Parcel constructor both walk all fifteen in
 * one fixed order, baseSales first and total last, and CREATOR hands off to that constructor.
 * Prices and times are strings, while the sales, type, id, status and total values are primitive
 * ints that default to 0.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MallItemBean implements Parcelable {
    /**
     * The getter returns this stored int as it is; no code here adds any sales figures together.
     */
    private int baseSales; /// 基础销量＋实际销量

    public int getBaseSales() {
        return baseSales;
    }

    public void setBaseSales(int baseSales) {
        this.baseSales = baseSales;
    }

    public String getCContent() {
        return cContent;
    }

    public void setCContent(String cContent) {
        this.cContent = cContent;
    }

    public String getCPictures() {
        return cPictures;
    }

    public void setCPictures(String cPictures) {
        this.cPictures = cPictures;
    }

    public String getCTitle() {
        return cTitle;
    }

    public void setCTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
    }

    public String getCcName() {
        return ccName;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public int getCommodityID() {
        return commodityID;
    }

    public void setCommodityID(int commodityID) {
        this.commodityID = commodityID;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountTypeName() {
        return discountTypeName;
    }

    public void setDiscountTypeName(String discountTypeName) {
        this.discountTypeName = discountTypeName;
    }

    public String getPutawayTime() {
        return putawayTime;
    }

    public void setPutawayTime(String putawayTime) {
        this.putawayTime = putawayTime;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Declared after the accessors, which Java allows; only the parcel order further down has to
     * stay fixed.
     */
    private String cContent;
    private String cPictures;
    private String cTitle;
    private int cType;
    private String ccName;
    private int commodityID;
    private String discountPrice;
    private String discountTypeName;

    public MallItemBean() {
    }

    /**
     * Reads five ints and ten strings in exactly the order writeToParcel writes them. Parcel
     * entries have no names, so one read out of place shifts every later value; reading cTitle
     * before cPictures, for example, would swap those two strings.
     */
    protected MallItemBean(Parcel in) {
        this.baseSales = in.readInt();
        this.cContent = in.readString();
        this.cPictures = in.readString();
        this.cTitle = in.readString();
        this.cType = in.readInt();
        this.ccName = in.readString();
        this.commodityID = in.readInt();
        this.discountPrice = in.readString();
        this.discountTypeName = in.readString();
        this.putawayTime = in.readString();
        this.sellingPrice = in.readString();
        this.staticUrl = in.readString();
        this.status = in.readInt();
        this.thumbnail = in.readString();
        this.total = in.readInt();
    }

    /**
     * These six fields come after discountTypeName in the parcel sequence, in the order they are
     * declared here.
     */
    private String putawayTime;
    private String sellingPrice;
    private String staticUrl; /// 链接地址
    private int status;
    private String thumbnail;
    private int total;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.baseSales);
        dest.writeString(this.cContent);
        dest.writeString(this.cPictures);
        dest.writeString(this.cTitle);
        dest.writeInt(this.cType);
        dest.writeString(this.ccName);
        dest.writeInt(this.commodityID);
        dest.writeString(this.discountPrice);
        dest.writeString(this.discountTypeName);
        dest.writeString(this.putawayTime);
        dest.writeString(this.sellingPrice);
        dest.writeString(this.staticUrl);
        dest.writeInt(this.status);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by name to rebuild instances. newArray returns an array
     * of the requested size filled with nulls.
     */
    public static final Creator<MallItemBean> CREATOR = new Creator<MallItemBean>() {
        @Override
        public MallItemBean createFromParcel(Parcel in) {
            return new MallItemBean(in);
        }

        @Override
        public MallItemBean[] newArray(int size) {
            return new MallItemBean[size];
        }
    };
}

/*
 * Describes one redeemable commodity for the points exchange: its id, required points, title and
 * type, whether the user may exchange it, the user's current points, and discount-coupon details.
 * The values are only stored; nothing here compares commodityPoints with pointsCurrent or derives
 * exchangeable. It crosses Android components as a Parcelable, written by writeToParcel and
 * rebuilt by the protected Parcel constructor through CREATOR.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeDetail implements Parcelable {
    private int commodityId;//        商品ID
    private int commodityPoints;//        兑换该商品所需积分
    private String commodityTitle;//        商品描述
    private int commodityType;//        商品类型
    private boolean exchangeable;//        此商品用户是否可以兑换
    private int pointsCurrent;//        当前积分值
    private boolean useDiscount;//        是否可以使用折扣券
    private String discountTypeName;//        优惠券类型

    public String getDiscountTypeName() {
        return discountTypeName;
    }

    public void setDiscountTypeName(String discountTypeName) {
        this.discountTypeName = discountTypeName;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public int getCommodityPoints() {
        return commodityPoints;
    }

    public void setCommodityPoints(int commodityPoints) {
        this.commodityPoints = commodityPoints;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public void setCommodityTitle(String commodityTitle) {
        this.commodityTitle = commodityTitle;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }

    public void setExchangeable(boolean exchangeable) {
        this.exchangeable = exchangeable;
    }

    public int getPointsCurrent() {
        return pointsCurrent;
    }

    public void setPointsCurrent(int pointsCurrent) {
        this.pointsCurrent = pointsCurrent;
    }

    public boolean isUseDiscount() {
        return useDiscount;
    }

    public void setUseDiscount(boolean useDiscount) {
        this.useDiscount = useDiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commodityId);
        dest.writeInt(this.commodityPoints);
        dest.writeString(this.commodityTitle);
        dest.writeInt(this.commodityType);
        // Each boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.exchangeable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pointsCurrent);
        dest.writeByte(this.useDiscount ? (byte) 1 : (byte) 0);
        dest.writeString(this.discountTypeName);
    }

    /**
     * Leaves every int at 0, both flags false and both strings null until setters run.
     */
    public ExchangeDetail() {
    }

    /**
     * Mirrors writeToParcel step by step; any byte other than 0 reads as true, so a written 1
     * restores exchangeable as true.
     */
    protected ExchangeDetail(Parcel in) {
        this.commodityId = in.readInt();
        this.commodityPoints = in.readInt();
        this.commodityTitle = in.readString();
        this.commodityType = in.readInt();
        this.exchangeable = in.readByte() != 0;
        this.pointsCurrent = in.readInt();
        this.useDiscount = in.readByte() != 0;
        this.discountTypeName = in.readString();
    }

    /**
     * Delegates to the protected constructor so the read order is defined in one place.
     */
    public static final Parcelable.Creator<ExchangeDetail> CREATOR = new Parcelable.Creator<ExchangeDetail>() {
        @Override
        public ExchangeDetail createFromParcel(Parcel source) {
            return new ExchangeDetail(source);
        }

        @Override
        public ExchangeDetail[] newArray(int size) {
            return new ExchangeDetail[size];
        }
    };
}

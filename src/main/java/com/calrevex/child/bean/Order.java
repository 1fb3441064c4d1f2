/*
 * Carries one order line as public fields and flattens it into an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must stay mirror images, because a Parcel stores no field names and
 * each value is read back purely by position and type. That shared sequence starts with
 * orderGoodsID and differs from the field declaration order.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {
    public int orderID;
    public int goodID;
    public String title;
    public String image;
    public String description;
    public String orderNo;
    public int count;
    public long createTime;
    public long modifyTime;
    public int originalPrice;
    public int discountPrice;
    public int totalPrice;
    public String validTime;

    public String source;
    public int addressId;
    public int status;
    public String ccName;
    public String sourceType;
    public String fullName;
    public String telphone;
    public int orderGoodsID;
    public String orderUrl;
    public int isNeedBook;
    public String bookUrl;

    public Order() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or moving any write here needs the same change in createFromParcel. A
        // mismatch shifts every later read; for example, reading an int where a long was written
        // consumes only part of it and corrupts all the following fields.
        dest.writeInt(this.orderGoodsID);
        dest.writeInt(this.orderID);
        dest.writeInt(this.goodID);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        // writeString accepts null, and readString returns null for it, so unset String fields
        // survive the round trip.
        dest.writeString(this.orderNo);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.description);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.discountPrice);
        dest.writeInt(this.totalPrice);
        dest.writeString(this.source);
        dest.writeInt(this.count);
        dest.writeInt(this.addressId);
        dest.writeInt(this.status);
        dest.writeString(this.fullName);
        dest.writeString(this.sourceType);
        dest.writeString(this.ccName);
        dest.writeString(this.telphone);
        dest.writeString(this.validTime);
        dest.writeString(this.orderUrl);
        dest.writeInt(this.isNeedBook);
        dest.writeString(this.bookUrl);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            // Starts from the no-arg constructor and fills all 24 written fields in the same order
            // they were written; int and long fields never come back null, so unset ones read as
            // 0.
            Order order = new Order();
            order.orderGoodsID = source.readInt();
            order.orderID = source.readInt();
            order.goodID = source.readInt();
            order.createTime = source.readLong();
            order.modifyTime = source.readLong();
            order.orderNo = source.readString();
            order.title = source.readString();
            order.image = source.readString();
            order.description = source.readString();
            order.originalPrice = source.readInt();
            order.discountPrice = source.readInt();
            order.totalPrice = source.readInt();
            order.source = source.readString();
            order.count = source.readInt();
            order.addressId = source.readInt();
            order.status = source.readInt();
            order.fullName = source.readString();
            order.sourceType = source.readString();
            order.ccName = source.readString();
            order.telphone = source.readString();
            order.validTime = source.readString();
            order.orderUrl = source.readString();
            order.isNeedBook = source.readInt();
            order.bookUrl = source.readString();
            return order;
        }

        @Override
        public Order[] newArray(int size) {
            // Returns an array whose elements all start as null.
            return new Order[size];
        }
    };
}

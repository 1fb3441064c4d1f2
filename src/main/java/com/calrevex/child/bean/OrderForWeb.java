/*
 * Holds an order record and writes it into, and rebuilds it from, an Android Parcel. Fields typed
 * as Object go through writeValue and readValue, which tag each value with its runtime type, so a
 * String, a number or null comes back as that same kind. Primitive and String fields use the
 * matching typed calls. The reads in createFromParcel must match the writes exactly, since the
 * Parcel holds only positioned values.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderForWeb implements Parcelable {
    public int orderID;
    public String orderNo;
    public int userID;
    public int status;
    public int originalPrice;
    public int discountPrice;
    public int totalPrice;
    public long createTime;
    public long modifyTime;
    /**
     * Typed as Object, so the value keeps whatever runtime type was stored, and code reading it
     * has to check or cast before use.
     */
    public Object expTime;
    public Object payTime;
    public Object orderCancelTime;
    public Object refundTime;
    public int payMethod;
    public Object dealNo;
    public int payType;
    public String telphone;
    public String ip;
    public Object serviceOrderId;
    public Object orderDesc;
    public Object payMethodDesc;
    public Object orderUrl;
    public int isNeedBook;
    public Object bookUrl;
    public int addressId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All twenty-five fields are written in declaration order, and createFromParcel reads the
        // same twenty-five in the same order.
        dest.writeInt(this.orderID);
        dest.writeString(this.orderNo);
        dest.writeInt(this.userID);
        dest.writeInt(this.status);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.discountPrice);
        dest.writeInt(this.totalPrice);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        // writeValue handles only types Parcel knows, such as String, boxed numbers, Map, List,
        // Parcelable and Serializable; any other runtime type makes it throw a RuntimeException
        // here.
        dest.writeValue(this.expTime);
        dest.writeValue(this.payTime);
        dest.writeValue(this.orderCancelTime);
        dest.writeValue(this.refundTime);
        dest.writeInt(this.payMethod);
        dest.writeValue(this.dealNo);
        dest.writeInt(this.payType);
        dest.writeString(this.telphone);
        dest.writeString(this.ip);
        dest.writeValue(this.serviceOrderId);
        dest.writeValue(this.orderDesc);
        dest.writeValue(this.payMethodDesc);
        dest.writeValue(this.orderUrl);
        dest.writeInt(this.isNeedBook);
        dest.writeValue(this.bookUrl);
        dest.writeInt(this.addressId);
    }

    public OrderForWeb() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderForWeb> CREATOR = new Creator<OrderForWeb>() {
        @Override
        public OrderForWeb createFromParcel(Parcel source) {
            // Builds from the no-arg constructor; int and long fields never come back null, so an
            // unset id reads as 0.
            OrderForWeb orderForWeb = new OrderForWeb();
            orderForWeb.orderID = source.readInt();
            orderForWeb.orderNo = source.readString();
            orderForWeb.userID = source.readInt();
            orderForWeb.status = source.readInt();
            orderForWeb.originalPrice = source.readInt();
            orderForWeb.discountPrice = source.readInt();
            orderForWeb.totalPrice = source.readInt();
            orderForWeb.createTime = source.readLong();
            orderForWeb.modifyTime = source.readLong();
            // readValue returns null when null was written, so an unset Object field stays null
            // after the round trip.
            orderForWeb.expTime = source.readValue(null);
            orderForWeb.payTime = source.readValue(null);
            orderForWeb.orderCancelTime = source.readValue(null);
            orderForWeb.refundTime = source.readValue(null);
            orderForWeb.payMethod = source.readInt();
            orderForWeb.dealNo = source.readValue(null);
            orderForWeb.payType = source.readInt();
            orderForWeb.telphone = source.readString();
            orderForWeb.ip = source.readString();
            orderForWeb.serviceOrderId = source.readValue(null);
            orderForWeb.orderDesc = source.readValue(null);
            orderForWeb.payMethodDesc = source.readValue(null);
            orderForWeb.orderUrl = source.readValue(null);
            orderForWeb.isNeedBook = source.readInt();
            orderForWeb.bookUrl = source.readValue(null);
            orderForWeb.addressId = source.readInt();
            return orderForWeb;
        }

        @Override
        public OrderForWeb[] newArray(int size) {
            return new OrderForWeb[size];
        }
    };
}

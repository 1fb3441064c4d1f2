/*
 * Describes one goods line inside an order and parcels it field by field. createFromParcel reads
 * back the same 18 values in the order writeToParcel wrote them. The three Object fields go
 * through writeValue and readValue, so their runtime type travels with them. OrderDetailForWeb
 * stores a list of these and uses this class's loader when reading it back.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderGoods implements Parcelable {

    public int orderGoodsID;
    public int orderID;
    public int goodID;
    public String title;
    public String image;
    public Object description;
    public int originalPrice;
    public int discountPrice;
    public int totalPrice;
    public int count;
    public long createTime;
    public long modifyTime;
    public Object thirdPartyGID;
    public Object orderDetailId;
    public String ccName;
    public String source;
    public String sourceType;
    public int addressId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderGoodsID);
        dest.writeInt(this.orderID);
        dest.writeInt(this.goodID);
        dest.writeString(this.title);
        dest.writeString(this.image);
        // description is Object, so it is tagged with its type; a runtime type that Parcel cannot
        // marshal makes writeValue throw.
        dest.writeValue(this.description);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.discountPrice);
        dest.writeInt(this.totalPrice);
        dest.writeInt(this.count);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeValue(this.thirdPartyGID);
        dest.writeValue(this.orderDetailId);
        dest.writeString(this.ccName);
        dest.writeString(this.source);
        dest.writeString(this.sourceType);
        dest.writeInt(this.addressId);
    }

    public OrderGoods() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray comes before createFromParcel here; the order of members in the anonymous class
     * does not matter, only the order of reads inside createFromParcel does.
     */
    public static final Creator<OrderGoods> CREATOR = new Creator<OrderGoods>() {
        @Override
        public OrderGoods[] newArray(int size) {
            return new OrderGoods[size];
        }

        @Override
        public OrderGoods createFromParcel(Parcel source) {
            // Any read added or moved here must be matched in writeToParcel, or every later field
            // is read from the wrong offset.
            OrderGoods orderGoods = new OrderGoods();
            orderGoods.orderGoodsID = source.readInt();
            orderGoods.orderID = source.readInt();
            orderGoods.goodID = source.readInt();
            orderGoods.title = source.readString();
            orderGoods.image = source.readString();
            orderGoods.description = source.readValue(null);
            orderGoods.originalPrice = source.readInt();
            orderGoods.discountPrice = source.readInt();
            orderGoods.totalPrice = source.readInt();
            orderGoods.count = source.readInt();
            orderGoods.createTime = source.readLong();
            orderGoods.modifyTime = source.readLong();
            orderGoods.thirdPartyGID = source.readValue(null);
            orderGoods.orderDetailId = source.readValue(null);
            orderGoods.ccName = source.readString();
            orderGoods.source = source.readString();
            orderGoods.sourceType = source.readString();
            orderGoods.addressId = source.readInt();
            return orderGoods;
        }
    };
}

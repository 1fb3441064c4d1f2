/*
 * Wraps a list of OrderGoods so it can travel in a Parcel. writeToParcel stores the list with
 * writeList, and createFromParcel rebuilds it with readArrayList, using the OrderGoods class
 * loader to resolve each Parcelable element.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderDetailForWeb implements Parcelable {

    public List<OrderGoods> orderGoods;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records a null list as null, and readArrayList returns null for it.
        dest.writeList(orderGoods);
    }

    public OrderDetailForWeb() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderDetailForWeb> CREATOR = new Creator<OrderDetailForWeb>() {
        @Override
        public OrderDetailForWeb createFromParcel(Parcel source) {
            OrderDetailForWeb orderDetailForWeb = new OrderDetailForWeb();
            orderDetailForWeb.orderGoods = source.readArrayList(OrderGoods.class.getClassLoader());
            return orderDetailForWeb;
        }

        @Override
        public OrderDetailForWeb[] newArray(int size) {
            return new OrderDetailForWeb[size];
        }
    };
}

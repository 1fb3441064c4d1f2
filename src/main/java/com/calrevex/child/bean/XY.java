/*
 * One point of two doubles, moved through a Parcel as x then y; RecordHistory keeps its curves as
 * lists of these.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a curve.
 */
public class XY implements Parcelable {
    public double x;
    public double y;

    public XY() {
    }

    /**
     * Reads x before y, the order writeToParcel writes; a swap would mirror every point without
     * any error.
     */
    protected XY(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
    }

    public static final Parcelable.Creator<XY> CREATOR = new Parcelable.Creator<XY>() {
        @Override
        public XY createFromParcel(Parcel source) {
            return new XY(source);
        }

        @Override
        public XY[] newArray(int size) {
            return new XY[size];
        }
    };
}

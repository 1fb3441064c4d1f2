/*
 * Parcelable pair of a type id and a name, plus a selected flag that travels through the parcel
 * with them.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Treatment implements Parcelable {

    /**
     * 类型id
     */
    public int type;

    /**
     * 干预详情名称
     */
    public String name;

    // 状态
    public boolean isSelected;

    /**
     * An explicit no-argument constructor is required once the Parcel constructor is declared.
     */
    public Treatment() {

    }

    /**
     * Must read type, name, then the flag byte, the order writeToParcel uses. Any non-zero byte
     * means selected.
     */
    protected Treatment(Parcel in) {
        type = in.readInt();
        name = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<Treatment> CREATOR = new Creator<Treatment>() {
        @Override
        public Treatment createFromParcel(Parcel in) {
            return new Treatment(in);
        }

        @Override
        public Treatment[] newArray(int size) {
            return new Treatment[size];
        }
    };
}

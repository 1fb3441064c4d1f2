/*
 * Parcelable bind outcome: a type code and name, a message, a list of VerifyObject entries and a
 * nested ChildInfo.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BindResult implements Parcelable {
    public int type;
    public String typeName;
    public String message;
    public List<VerifyObject> list;
    public ChildInfo childInfo;

    public BindResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.message);
        // Written as a typed list and read back with VerifyObject.CREATOR, so every element must
        // be a VerifyObject. A null list comes back as null.
        dest.writeTypedList(this.list);
        dest.writeParcelable(this.childInfo, flags);
    }

    /**
     * Reads in the same order that writeToParcel writes: type, typeName, message, list, childInfo.
     * Changing one side means changing the other.
     */
    protected BindResult(Parcel in) {
        this.type = in.readInt();
        this.typeName = in.readString();
        this.message = in.readString();
        this.list = in.createTypedArrayList(VerifyObject.CREATOR);
        this.childInfo = in.readParcelable(ChildInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<BindResult> CREATOR = new Parcelable.Creator<BindResult>() {
        @Override
        public BindResult createFromParcel(Parcel source) {
            return new BindResult(source);
        }

        @Override
        public BindResult[] newArray(int size) {
            return new BindResult[size];
        }
    };
}

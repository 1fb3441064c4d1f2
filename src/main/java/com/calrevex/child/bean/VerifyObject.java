/*
 * Parcelable selection entry made of an int type, an object id and name, and an isSelected flag.
 * The fields are written and read back in the same four-step order.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyObject implements Parcelable {

    /**
     * 对象类型 商品类型  1.激励品 2.增值服务项,
     */
    public int type;

    /**
     * 对象id	激励品id/优惠券id/商品id,
     */
    public int objId;

    /**
     * 对象名称,
     */
    public String objName;

    /**
     * 是否选中 true / false
     */
    public boolean isSelected;

    /**
     * Needed alongside the protected Parcel constructor, which would otherwise remove the implicit
     * one.
     */
    public VerifyObject() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.objId);
        dest.writeString(this.objName);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Reads type, objId, objName and the flag byte in writeToParcel's order; a non-zero byte means
     * selected.
     */
    protected VerifyObject(Parcel in) {
        this.type = in.readInt();
        this.objId = in.readInt();
        this.objName = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<VerifyObject> CREATOR = new Creator<VerifyObject>() {
        @Override
        public VerifyObject createFromParcel(Parcel source) {
            return new VerifyObject(source);
        }

        @Override
        public VerifyObject[] newArray(int size) {
            return new VerifyObject[size];
        }
    };

}

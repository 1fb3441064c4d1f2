/*
 * Parcelable profile of a child: student and child ids, school and class ids and names, deletion
 * flag, image, name, sex, birthday as a long, age text, region ids and organisation type.
 * writeToParcel writes every field, and the CREATOR rebuilds a fresh instance by reading them back
 * in the same order, so the two lists must always change together.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildInfo implements Parcelable {

    public long studentId;
    public long childId;
    public int kindId;
    public String kindName;
    public String kindShortName;
    public int classId;
    public String className;
    public int isdelete;// 未修改_删除字段_0-未删除，1-删除
    public String image;
    public String name;
    public String sex;
    public long birthday;
    public String age;
    public int provinceId;
    public int cityId;
    public int districtId;
    public int orgType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: longs for the two ids and birthday, ints for the
        // other ids and flags, strings for text. A field added here must be read at the same
        // position and with the same type in createFromParcel.
        dest.writeLong(this.studentId);
        dest.writeLong(this.childId);
        dest.writeInt(this.kindId);
        dest.writeString(this.kindName);
        dest.writeString(this.kindShortName);
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.isdelete);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeLong(this.birthday);
        dest.writeString(this.age);
        dest.writeInt(this.provinceId);
        dest.writeInt(this.cityId);
        dest.writeInt(this.districtId);
        dest.writeInt(this.orgType);
    }

    public ChildInfo() {
    }

    public static final Parcelable.Creator<ChildInfo> CREATOR = new Parcelable.Creator<ChildInfo>() {
        @Override
        public ChildInfo createFromParcel(Parcel source) {
            // There is no Parcel constructor. The creator fills a no-argument instance field by
            // field, in write order.
            ChildInfo info = new ChildInfo();
            info.studentId = source.readLong();
            info.childId = source.readLong();
            info.kindId = source.readInt();
            info.kindName = source.readString();
            info.kindShortName = source.readString();
            info.classId = source.readInt();
            info.className = source.readString();
            info.isdelete = source.readInt();
            info.image = source.readString();
            info.name = source.readString();
            info.sex = source.readString();
            info.birthday = source.readLong();
            info.age = source.readString();
            info.provinceId = source.readInt();
            info.cityId = source.readInt();
            info.districtId = source.readInt();
            info.orgType = source.readInt();
            return info;
        }

        @Override
        public ChildInfo[] newArray(int size) {
            return new ChildInfo[size];
        }
    };
}

/*
 * Parcelable link to a child: invite id, bind and current flags, relation, organisation type and a
 * nested ChildInfo.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BabyInfo implements Parcelable {

    public String inviteId;
    public int isBind; // 0未绑定，1已绑定
    public String relation;
    public ChildInfo childInfo;
    public int isCurrent;
    public int orgType; // 0-- 待审核 1-- 幼儿园, 2-- 培训

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is inviteId, isBind, relation, isCurrent, orgType, childInfo, which differs
        // from the field order. The Parcel constructor must read in exactly this order, or the
        // values shift.
        dest.writeString(this.inviteId);
        dest.writeInt(this.isBind);
        dest.writeString(this.relation);
        dest.writeInt(this.isCurrent);
        dest.writeInt(this.orgType);
        dest.writeParcelable(this.childInfo, 1);
    }

    public BabyInfo() {
    }

    protected BabyInfo(Parcel in) {
        this.inviteId = in.readString();
        this.isBind = in.readInt();
        this.relation = in.readString();
        this.isCurrent = in.readInt();
        this.orgType = in.readInt();
        // Read with ChildInfo's class loader so the nested Parcelable can be rebuilt. It comes
        // last, matching the write.
        this.childInfo = in.readParcelable(ChildInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<BabyInfo> CREATOR = new Parcelable.Creator<BabyInfo>() {
        @Override
        public BabyInfo createFromParcel(Parcel source) {
            return new BabyInfo(source);
        }

        @Override
        public BabyInfo[] newArray(int size) {
            return new BabyInfo[size];
        }
    };

}

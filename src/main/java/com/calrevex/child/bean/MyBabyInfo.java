/*
 * Extends BabyInfo with a list of FamilyMember inviters and carries it through Parcels.
 * writeToParcel writes the superclass data first and the list last. CREATOR sets six inherited
 * fields itself and then reads the list, so its reads must stay in step with what
 * BabyInfo.writeToParcel writes.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyBabyInfo extends BabyInfo {

	// 邀请人用户
	public List<FamilyMember> inviterUser;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing the superclass data first leaves the list last in the Parcel, which is where
		// createFromParcel reads it.
		super.writeToParcel(dest, flags);
		dest.writeList(inviterUser);
	}

	public MyBabyInfo() {
	}

	public static final Parcelable.Creator<MyBabyInfo> CREATOR = new Creator<MyBabyInfo>() {

		@Override
		public MyBabyInfo[] newArray(int size) {
			return new MyBabyInfo[size];
		}

		@Override
		public MyBabyInfo createFromParcel(Parcel source) {
			MyBabyInfo babyInfo = new MyBabyInfo();
			babyInfo.inviteId = source.readString();
			babyInfo.isBind = source.readInt();
			babyInfo.relation = source.readString();
			babyInfo.isCurrent = source.readInt();
			babyInfo.orgType = source.readInt();
			babyInfo.childInfo = source.readParcelable(ChildInfo.class.getClassLoader());
			// Rebuilds the elements with FamilyMember's class loader. A null list written by
			// writeList reads back as null, not as an empty list.
			babyInfo.inviterUser = source.readArrayList(FamilyMember.class.getClassLoader());

			return babyInfo;
		}
	};

}

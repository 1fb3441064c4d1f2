/*
 * Holds one meal or course entry in public fields and passes it through a Parcel.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A meal or a course of one day; parcelled in field order.
 */
public class CookOrCourse implements Parcelable {
	public String id;
	public String name;
	public String time;
	/**
	 * picUrls is kept as one string; this class does not split it.
	 */
	public String picUrls;
	public String describe;
	public boolean isCurrent;
	public boolean havePic;

	public CookOrCourse() {
	}

	protected CookOrCourse(Parcel in) {
		id = in.readString();
		name = in.readString();
		time = in.readString();
		picUrls = in.readString();
		describe = in.readString();
		// Each boolean is one byte, 1 for true and 0 for false, and any nonzero byte reads back as
		// true; the two bytes follow the five strings in the same order as writeToParcel.
		isCurrent = in.readByte() != 0;
		havePic = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(time);
		dest.writeString(picUrls);
		dest.writeString(describe);
		dest.writeByte((byte) (isCurrent ? 1 : 0));
		dest.writeByte((byte) (havePic ? 1 : 0));
	}

	public static final Parcelable.Creator<CookOrCourse> CREATOR = new Parcelable.Creator<CookOrCourse>() {
		@Override
		public CookOrCourse createFromParcel(Parcel source) {
			return new CookOrCourse(source);
		}

		@Override
		public CookOrCourse[] newArray(int size) {
			return new CookOrCourse[size];
		}
	};
}

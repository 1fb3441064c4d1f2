/*
 * A Parcelable photo record with an id, a name, three path strings and three flags. writeToParcel
 * writes the five strings and then the three flags as bytes, and the Parcel constructor reads them
 * back in that same sequence. CREATOR calls that constructor when a Parcel is unpacked.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local or uploaded photo; parcelled in field order.
 */
public class Photo implements Parcelable {
	public String id;
	public String name;
	public String path;
	public String smallPath;
	public String midPath;
	public boolean isChoice;
	public boolean isUpload;
	public boolean isShowOriginal;

	public Photo() {
	}

	/**
	 * The read order must match the write order exactly. The five strings are all the same type,
	 * so a mismatch does not fail; it silently moves paths between fields.
	 */
	protected Photo(Parcel in) {
		id = in.readString();
		name = in.readString();
		path = in.readString();
		smallPath = in.readString();
		midPath = in.readString();
		// Each flag is one byte, and any nonzero byte becomes true.
		isChoice = in.readByte() != 0;
		isUpload = in.readByte() != 0;
		isShowOriginal = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(path);
		dest.writeString(smallPath);
		dest.writeString(midPath);
		dest.writeByte((byte) (isChoice ? 1 : 0));
		dest.writeByte((byte) (isUpload ? 1 : 0));
		dest.writeByte((byte) (isShowOriginal ? 1 : 0));
	}

	/**
	 * Must stay public, static and named CREATOR so that Android can rebuild Photo objects.
	 */
	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
		@Override
		public Photo createFromParcel(Parcel source) {
			return new Photo(source);
		}

		@Override
		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};
}

/*
 * A Parcelable meal entry with two strings and an isTime flag. The flag travels as one byte after
 * the strings, and the Parcel constructor reads the fields in the same order writeToParcel writes
 * them.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One meal entry of a day; parcelled in field order.
 */
public class Recipe implements Parcelable {
	public String text;
	public String content;
	public boolean isTime;

	public Recipe() {
	}

	/**
	 * Reads text, content, then the flag byte, matching writeToParcel. Any nonzero byte means
	 * true.
	 */
	protected Recipe(Parcel in) {
		text = in.readString();
		content = in.readString();
		isTime = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(content);
		dest.writeByte((byte) (isTime ? 1 : 0));
	}

	/**
	 * Android calls this public static CREATOR to rebuild Recipe objects.
	 */
	public static final Parcelable.Creator<Recipe> CREATOR = new Parcelable.Creator<Recipe>() {
		@Override
		public Recipe createFromParcel(Parcel source) {
			return new Recipe(source);
		}

		@Override
		public Recipe[] newArray(int size) {
			return new Recipe[size];
		}
	};
}

/*
 * Holds the ids and names of a province, city and district and passes them through a Parcel,
 * reading the six strings back in the order they were written. toString joins the three names
 * directly, with no separator.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A district with its city and province, as found in the region database.
 */
public class City implements Parcelable {
	public String shengId;
	public String shengName;
	public String shiId;
	public String shiName;
	public String quId;
	public String quName;

	public City() {
	}

	protected City(Parcel in) {
		shengId = in.readString();
		shengName = in.readString();
		shiId = in.readString();
		shiName = in.readString();
		quId = in.readString();
		quName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shengId);
		dest.writeString(shengName);
		dest.writeString(shiId);
		dest.writeString(shiName);
		dest.writeString(quId);
		dest.writeString(quName);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City createFromParcel(Parcel source) {
			return new City(source);
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};

	/**
	 * The province, city and district names joined, skipping the missing ones.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Null names are skipped, so shengName "A", shiName null and quName "C" give "AC"; with
		// all three null the result is an empty string.
		for (String name : new String[] { shengName, shiName, quName }) {
			if (name != null) {
				builder.append(name);
			}
		}
		return builder.toString();
	}
}

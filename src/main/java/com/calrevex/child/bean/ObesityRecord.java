/*
 * Holds one growth measurement together with its normal ranges and comments, and carries it
 * through Parcels. Measurements, ranges and comments are all strings, so no arithmetic happens
 * here. writeToParcel and CREATOR handle the same nineteen fields in one shared order: id as a
 * long, then age, date, height and weight as strings, type and month as ints, then analysis and
 * eleven range and comment strings.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ObesityRecord implements Parcelable {
	public long id;
	public String age;
	public String date;

	public String height;
	public String weight;

	public int type; // 0：正常，-1：不足，1：超过
	public int month;

	public String analysis;

	// 正常最大身高
	public String maxHeight;
	// 正常最小身高
	public String minHeight;

	public String standardHeight;
	// 正常最大体重
	public String maxWeight;
	// 正常最小体重
	public String minWeight;
	public String standardWeight;

	/**
	 * The fat fields follow the same max, min, standard pattern as height and weight, and they are
	 * parceled in that order.
	 */
	public String maxFat;

	public String minFat;

	public String standardFat;

	public String heightComment;

	public String weightComment;

	public ObesityRecord() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.age);
		dest.writeString(this.date);

		dest.writeString(this.height);
		dest.writeString(this.weight);
		dest.writeInt(this.type);
		dest.writeInt(this.month);
		dest.writeString(this.analysis);
		dest.writeString(this.maxHeight);
		dest.writeString(this.minHeight);
		dest.writeString(this.standardHeight);
		dest.writeString(this.maxWeight);
		dest.writeString(this.minWeight);
		dest.writeString(this.standardWeight);
		dest.writeString(this.maxFat);
		dest.writeString(this.minFat);
		dest.writeString(this.standardFat);
		dest.writeString(this.heightComment);
		dest.writeString(this.weightComment);

	}

	public static final Parcelable.Creator<ObesityRecord> CREATOR = new Creator<ObesityRecord>() {

		@Override
		public ObesityRecord[] newArray(int size) {
			return new ObesityRecord[size];
		}

		@Override
		public ObesityRecord createFromParcel(Parcel source) {
			// Builds the instance through the empty constructor, then assigns each public field
			// directly, in write order.
			ObesityRecord obesity = new ObesityRecord();
			obesity.id = source.readLong();
			obesity.age = source.readString();
			obesity.date = source.readString();

			obesity.height = source.readString();
			obesity.weight = source.readString();
			obesity.type = source.readInt();
			obesity.month = source.readInt();
			obesity.analysis = source.readString();
			obesity.maxHeight = source.readString();
			obesity.minHeight = source.readString();
			obesity.standardHeight = source.readString();
			obesity.maxWeight = source.readString();
			obesity.minWeight = source.readString();
			obesity.standardWeight = source.readString();
			obesity.maxFat = source.readString();
			obesity.minFat = source.readString();
			obesity.standardFat = source.readString();
			obesity.heightComment = source.readString();
			obesity.weightComment = source.readString();

			return obesity;
		}
	};
}

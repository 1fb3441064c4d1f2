/*
 * Holds one month's weight, height, month number, result text and sex, and passes them through a
 * Parcel.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A growth index of one month; parcelled in field order.
 */
public class GrowthIndex implements Parcelable {
	/**
	 * Weight and height are primitive doubles, 0.0 until set, so an unset value cannot be told
	 * apart from a real zero.
	 */
	private double babyWeight;
	private double babyHeight;
	private int month;
	private String bmiResult;
	/**
	 * bmiResult and sex are stored as given and may be null.
	 */
	private String sex;

	public double getBabyWeight() {
		return babyWeight;
	}

	public void setBabyWeight(double babyWeight) {
		this.babyWeight = babyWeight;
	}

	public double getBabyHeight() {
		return babyHeight;
	}

	public void setBabyHeight(double babyHeight) {
		this.babyHeight = babyHeight;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getBmiResult() {
		return bmiResult;
	}

	public void setBmiResult(String bmiResult) {
		this.bmiResult = bmiResult;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public GrowthIndex() {
	}

	/**
	 * Reads back in write order: two doubles, one int, then two strings; changing the order on one
	 * side only would shift every later value, for example reading the month from the height's
	 * bytes.
	 */
	protected GrowthIndex(Parcel in) {
		babyWeight = in.readDouble();
		babyHeight = in.readDouble();
		month = in.readInt();
		bmiResult = in.readString();
		sex = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(babyWeight);
		dest.writeDouble(babyHeight);
		dest.writeInt(month);
		dest.writeString(bmiResult);
		dest.writeString(sex);
	}

	public static final Parcelable.Creator<GrowthIndex> CREATOR = new Parcelable.Creator<GrowthIndex>() {
		@Override
		public GrowthIndex createFromParcel(Parcel source) {
			return new GrowthIndex(source);
		}

		@Override
		public GrowthIndex[] newArray(int size) {
			return new GrowthIndex[size];
		}
	};
}

/*
 * A Parcelable monthly record. Everything is a string, including the month, the height, the weight
 * and their standard values, plus two flags. writeToParcel writes eleven strings and then two flag
 * bytes, and the Parcel constructor reads them back in the same order. Because the measures are
 * text, any arithmetic on them needs parsing by the caller.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A growth record of one month; parcelled in field order.
 */
public class Record implements Parcelable {
	public String id;
	public String text;
	public String content;
	public String month;
	/**
	 * The measures and their standards are strings, for example a height held as text rather than
	 * a double, so no numeric check is applied.
	 */
	public String height;
	public String weight;
	public String tips;
	public String heightStandard;
	public String weightStandard;
	public String figure;
	public String figureStandard;
	public boolean isSelf;
	public boolean isDel;

	public Record() {
	}

	/**
	 * Must read in exactly writeToParcel's order. All eleven strings share one type, so a mismatch
	 * silently moves values, for instance a weight into a height field.
	 */
	protected Record(Parcel in) {
		id = in.readString();
		text = in.readString();
		content = in.readString();
		month = in.readString();
		height = in.readString();
		weight = in.readString();
		tips = in.readString();
		heightStandard = in.readString();
		weightStandard = in.readString();
		figure = in.readString();
		figureStandard = in.readString();
		// The two flags come last, one byte each, and any nonzero byte is true.
		isSelf = in.readByte() != 0;
		isDel = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(text);
		dest.writeString(content);
		dest.writeString(month);
		dest.writeString(height);
		dest.writeString(weight);
		dest.writeString(tips);
		dest.writeString(heightStandard);
		dest.writeString(weightStandard);
		dest.writeString(figure);
		dest.writeString(figureStandard);
		dest.writeByte((byte) (isSelf ? 1 : 0));
		dest.writeByte((byte) (isDel ? 1 : 0));
	}

	/**
	 * The public static CREATOR lets Android rebuild Record objects from a Parcel.
	 */
	public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
		@Override
		public Record createFromParcel(Parcel source) {
			return new Record(source);
		}

		@Override
		public Record[] newArray(int size) {
			return new Record[size];
		}
	};
}

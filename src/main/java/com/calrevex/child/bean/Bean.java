package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * General item of a list or a choice: a text id and a number id, a text and a content.
 * Subclasses parcel these fields first (writeToParcel, then readFromBean in their Creator).
 * As a Comparator it orders beans by Id.
 */
public class Bean implements Parcelable, Comparator<Bean> {

	public String id;
	public int Id;
	public String text;
	public String content;

	public Bean() {
	}

	/**
	 * Only Id counts: beans with the same Id compare equal, whatever their id, text or content.
	 */
	@Override
	public int compare(Bean first, Bean second) {
		// Compares without subtracting, which could overflow. Integer.MIN_VALUE - 1 would wrap to
		// a positive number and order the two wrongly.
		return first.Id < second.Id ? -1 : (first.Id == second.Id ? 0 : 1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(Id);
		dest.writeString(text);
		dest.writeString(content);
	}

	/**
	 * Reads the fields written by writeToParcel into the given bean.
	 */
	public static void readFromBean(Parcel source, Bean bean) {
		// Same order as writeToParcel: id, Id, text, content.
		bean.id = source.readString();
		bean.Id = source.readInt();
		bean.text = source.readString();
		bean.content = source.readString();
	}

	public static final Parcelable.Creator<Bean> CREATOR = new Parcelable.Creator<Bean>() {
		@Override
		public Bean createFromParcel(Parcel source) {
			Bean bean = new Bean();
			readFromBean(source, bean);
			return bean;
		}

		@Override
		public Bean[] newArray(int size) {
			return new Bean[size];
		}
	};
}

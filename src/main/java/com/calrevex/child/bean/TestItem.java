/*
 * Pairs a test item's text with its list of TestResult and moves both through a Parcel, the text
 * first and the typed list second.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A test item with its results.
 */
public class TestItem implements Parcelable {
	public String text;
	public List<TestResult> resultList;

	public TestItem() {
	}

	/**
	 * Reads in the order writeToParcel writes; a null resultList is written and read back as null.
	 */
	protected TestItem(Parcel in) {
		text = in.readString();
		resultList = in.createTypedArrayList(TestResult.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeTypedList(resultList);
	}

	public static final Parcelable.Creator<TestItem> CREATOR = new Parcelable.Creator<TestItem>() {
		@Override
		public TestItem createFromParcel(Parcel source) {
			return new TestItem(source);
		}

		@Override
		public TestItem[] newArray(int size) {
			return new TestItem[size];
		}
	};
}

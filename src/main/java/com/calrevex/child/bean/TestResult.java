/*
 * Four strings of one test result, moved through a Parcel in the fixed order age, sex, text,
 * content.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One result of a test item.
 */
public class TestResult implements Parcelable {
	public String age;
	public String sex;
	public String text;
	public String content;

	public TestResult() {
	}

	/**
	 * Must read the four strings in the order writeToParcel writes them. Because all four are
	 * strings, a swap would not fail; it would put each value in the wrong field.
	 */
	protected TestResult(Parcel in) {
		age = in.readString();
		sex = in.readString();
		text = in.readString();
		content = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(age);
		dest.writeString(sex);
		dest.writeString(text);
		dest.writeString(content);
	}

	public static final Parcelable.Creator<TestResult> CREATOR = new Parcelable.Creator<TestResult>() {
		@Override
		public TestResult createFromParcel(Parcel source) {
			return new TestResult(source);
		}

		@Override
		public TestResult[] newArray(int size) {
			return new TestResult[size];
		}
	};
}

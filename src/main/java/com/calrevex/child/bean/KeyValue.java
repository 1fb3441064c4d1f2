/*
 * Carries three strings through Android Parcels. writeToParcel writes Key, KeyString and Value,
 * and CREATOR reads them back in that same order into a new instance.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValue implements Parcelable {

	public String Key;
	public String KeyString;
	public String Value;
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Key);
		dest.writeString(KeyString);
		dest.writeString(Value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<KeyValue> CREATOR = new Parcelable.Creator<KeyValue>() {
		@Override
		public KeyValue createFromParcel(Parcel in) {
			KeyValue value = new KeyValue();
			value.Key = in.readString();
			value.KeyString = in.readString();
			value.Value = in.readString();
			return value;
		}
		@Override
		public KeyValue[] newArray(int size) {
			return new KeyValue[size];
		}
	};

}

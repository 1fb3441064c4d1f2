/*
 * A Parcelable key/text pair. writeToParcel writes key then value, the Parcel constructor reads
 * them back in that order, and CREATOR calls that constructor.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer option of a question: its key and its text.
 */
public class Option implements Parcelable {
    public String key;
    public String value;

    public Option() {
    }

    /**
     * Reads key first and then value, mirroring writeToParcel; swapping one side only would
     * exchange the two strings.
     */
    protected Option(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    /**
     * Android finds this public static CREATOR by name when it rebuilds Option objects.
     */
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}

/*
 * Carries the four point lists of a growth chart between Android components. Each list is written
 * and read as a typed list of XY, in the fixed order Upper, Lowwer, ActualValue, Standard.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Growth curves: upper and lower limits, actual values and standard.
 */
public class RecordHistory implements Parcelable {
    public List<XY> Upper;
    public List<XY> Lowwer;
    public List<XY> ActualValue;
    public List<XY> Standard;

    public RecordHistory() {
    }

    /**
     * Reads the lists back in the same order that writeToParcel wrote them; swapping two lines
     * would silently put one curve's points in another's field. A list written as null comes back
     * null.
     */
    protected RecordHistory(Parcel in) {
        Upper = in.createTypedArrayList(XY.CREATOR);
        Lowwer = in.createTypedArrayList(XY.CREATOR);
        ActualValue = in.createTypedArrayList(XY.CREATOR);
        Standard = in.createTypedArrayList(XY.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(Upper);
        dest.writeTypedList(Lowwer);
        dest.writeTypedList(ActualValue);
        dest.writeTypedList(Standard);
    }

    public static final Parcelable.Creator<RecordHistory> CREATOR = new Parcelable.Creator<RecordHistory>() {
        @Override
        public RecordHistory createFromParcel(Parcel source) {
            return new RecordHistory(source);
        }

        @Override
        public RecordHistory[] newArray(int size) {
            return new RecordHistory[size];
        }
    };
}

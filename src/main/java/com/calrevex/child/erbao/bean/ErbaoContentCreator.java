/*
 * Rebuilds ErbaoContent from a Parcel for Android's Parcelable mechanism. createFromParcel leaves
 * all reading to the ErbaoContent constructor that takes a Parcel, and newArray returns an array
 * of nulls.
 */
package com.calrevex.child.erbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ErbaoContentCreator implements Parcelable.Creator<ErbaoContent> {
    @Override
    public ErbaoContent createFromParcel(Parcel source) {
        return readContent(source);
    }

    @Override
    public ErbaoContent[] newArray(int size) {
        return newContentArray(size);
    }

    public ErbaoContent readContent(Parcel source) {
        return new ErbaoContent(source);
    }

    public ErbaoContent[] newContentArray(int size) {
        return new ErbaoContent[size];
    }
}

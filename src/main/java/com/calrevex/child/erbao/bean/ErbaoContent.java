/*
 * Carries one content item between Android components as a Parcelable. writeToParcel writes id,
 * title, cateId, videoNum and contents, and the Parcel constructor reads them back in exactly that
 * order.
 */
package com.calrevex.child.erbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An article of the erbao knowledge list: its category, title, text parts and video count.
 */
public class ErbaoContent implements Parcelable {
    /**
     * Android looks up this CREATOR field to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<ErbaoContent> CREATOR = new ErbaoContentCreator();

    public String id;
    public String title;
    public int cateId;
    public int videoNum;
    public ArrayList<String> contents;

    public ErbaoContent() {
    }

    /**
     * Reads in writeToParcel's order.
     */
    public ErbaoContent(Parcel source) {
        id = source.readString();
        title = source.readString();
        cateId = source.readInt();
        videoNum = source.readInt();
        // A null list written by writeStringList comes back as null, not as an empty list.
        contents = source.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(cateId);
        dest.writeInt(videoNum);
        // Any field added here must be read at the same point in the Parcel constructor.
        dest.writeStringList(contents);
    }
}

/*
 * Holds a video entry's strings, praise count and praise flag, and writes them to a Parcel;
 * CREATOR rebuilds the object.
 */
package com.calrevex.child.erbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of an erbao article with its expert and praises; parcelled in the order
 * ErbaoVideoCreator reads.
 */
public class ErbaoVideo implements Parcelable {
    public static final Parcelable.Creator<ErbaoVideo> CREATOR = new ErbaoVideoCreator();

    public String id;
    public String title;
    public String url;
    public String headUrl;
    public String realName;
    public String expertId;
    public String subject;
    public int praiseNum;
    public boolean isPraise;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(headUrl);
        dest.writeString(realName);
        dest.writeString(expertId);
        dest.writeString(subject);
        // praiseNum and the flag come after the seven strings, so whatever reads them must take
        // them after those strings.
        dest.writeInt(praiseNum);
        // The boolean is written as an int, 1 for true and 0 for false.
        dest.writeInt(isPraise ? 1 : 0);
    }
}

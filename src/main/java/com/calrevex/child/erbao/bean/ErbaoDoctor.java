/*
 * Holds an expert's profile strings and writes them to a Parcel so they can pass between
 * components; CREATOR rebuilds the object.
 */
package com.calrevex.child.erbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An expert of the erbao videos; parcelled in the order ErbaoDoctorCreator reads.
 */
public class ErbaoDoctor implements Parcelable {
    public static final Parcelable.Creator<ErbaoDoctor> CREATOR = new ErbaoDoctorCreator();

    public String id;
    public String realName;
    public String rank;
    public String subject;
    public String hospital;
    public String experience;
    public String headUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are written in a fixed order, and reading in any other order would put
        // values in the wrong fields. Null strings stay null.
        dest.writeString(id);
        dest.writeString(realName);
        dest.writeString(rank);
        dest.writeString(subject);
        dest.writeString(hospital);
        dest.writeString(experience);
        dest.writeString(headUrl);
    }
}

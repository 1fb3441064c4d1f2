/*
 * Holds text, title, date, audio and picture fields for one profile card and parcels them. Profile
 * nests it through writeParcelable, and CREATOR delegates to the protected Parcel constructor,
 * which mirrors writeToParcel.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileDetail implements Parcelable {

    public int childProfileCardID;
    public String date;
    public int growTypeId;
    public String text;
    public String title;
    public String audioDuration;
    public String audioUrl;


    public String[] pics;

    public ProfileDetail() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.childProfileCardID);
        dest.writeString(this.date);
        dest.writeInt(this.growTypeId);
        // pics is written fourth, before text, which breaks declaration order, and the Parcel
        // constructor reads it in the same slot. writeStringArray writes a length first, and a
        // null array comes back from createStringArray as null.
        dest.writeStringArray(this.pics);
        dest.writeString(this.text);
        dest.writeString(this.title);
        dest.writeString(this.audioDuration);
        dest.writeString(this.audioUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    protected ProfileDetail(Parcel in) {
        this.childProfileCardID = in.readInt();
        this.date = in.readString();
        this.growTypeId = in.readInt();
        // createStringArray allocates a new array of the written length, so an empty array stays
        // empty rather than becoming null.
        this.pics = in.createStringArray();
        this.text = in.readString();
        this.title = in.readString();
        this.audioDuration = in.readString();
        this.audioUrl = in.readString();
    }

    public static final Parcelable.Creator<ProfileDetail> CREATOR = new Parcelable.Creator<ProfileDetail>() {
        @Override
        public ProfileDetail createFromParcel(Parcel source) {
            return new ProfileDetail(source);
        }

        @Override
        public ProfileDetail[] newArray(int size) {
            return new ProfileDetail[size];
        }
    };
}

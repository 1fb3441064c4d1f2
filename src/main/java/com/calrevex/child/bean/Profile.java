/*
 * Holds one profile card with an optional nested ProfileDetail and parcels both. The protected
 * Parcel constructor reads the six values in the order writeToParcel writes them, and CREATOR only
 * delegates to it.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Profile  implements Parcelable{

    public String cardTitle;
    public int childProfileCardID;
    public int growTypeId;
    public String previewUrl;
    public int status;
    public ProfileDetail detail;

    public Profile() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardTitle);
        dest.writeInt(this.childProfileCardID);
        dest.writeInt(this.growTypeId);
        dest.writeString(this.previewUrl);
        dest.writeInt(this.status);
        // writeParcelable stores the class name before the detail's own data, and a null detail is
        // written as null, so readParcelable returns null for it.
        dest.writeParcelable(this.detail, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Profile(Parcel in) {
        this.cardTitle = in.readString();
        this.childProfileCardID = in.readInt();
        this.growTypeId = in.readInt();
        this.previewUrl = in.readString();
        this.status = in.readInt();
        // The ProfileDetail class loader lets readParcelable find the class named in the parcel.
        this.detail = in.readParcelable(ProfileDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}

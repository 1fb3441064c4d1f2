/*
 * Holds a child's profile summary, page counters, status strings and a list of Profile cards, and
 * parcels all of it. The list goes through writeTypedList and createTypedArrayList with
 * Profile.CREATOR, which store no class names. Reading therefore rebuilds every element through
 * Profile's Parcel constructor, which in turn rebuilds each nested ProfileDetail.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProfileInfo implements Parcelable {
    public int childID;
    public int profileID;
    public int currentPageNum;
    public int maxPageNum;
    public int teacherPageNum;
    public int invited;
    public String daysRemain;
    public String deadline;
    public String previewUrl;
    public String profileName;
    public int status;
    public List<Profile> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.childID);
        dest.writeInt(this.profileID);
        dest.writeInt(this.currentPageNum);
        dest.writeInt(this.maxPageNum);
        dest.writeInt(this.teacherPageNum);
        dest.writeInt(this.invited);
        dest.writeString(this.daysRemain);
        dest.writeString(this.deadline);
        dest.writeString(this.previewUrl);
        dest.writeString(this.profileName);
        dest.writeInt(this.status);
        // A null list is written as a length of -1 and read back as null, and null elements inside
        // the list round-trip as null.
        dest.writeTypedList(this.list);
    }

    public ProfileInfo() {
    }

    protected ProfileInfo(Parcel in) {
        this.childID = in.readInt();
        this.profileID = in.readInt();
        this.currentPageNum = in.readInt();
        this.maxPageNum = in.readInt();
        this.teacherPageNum = in.readInt();
        this.invited = in.readInt();
        this.daysRemain = in.readString();
        this.deadline = in.readString();
        this.previewUrl = in.readString();
        this.profileName = in.readString();
        this.status = in.readInt();
        // The list is read last to match the last write, so any field added after it must also be
        // written after it.
        this.list = in.createTypedArrayList(Profile.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProfileInfo> CREATOR = new Parcelable.Creator<ProfileInfo>() {
        @Override
        public ProfileInfo createFromParcel(Parcel source) {
            return new ProfileInfo(source);
        }

        @Override
        public ProfileInfo[] newArray(int size) {
            return new ProfileInfo[size];
        }
    };
}

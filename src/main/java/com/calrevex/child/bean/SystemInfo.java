/*
 * Parcelable holder for a record with two ids, title and content text, an int read flag, two long
 * timestamps and a free-form params string.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemInfo implements Parcelable {

    public long id;

    public long userId;

    public String title;

    public String content;

    public int isRead;

    public long updateTime;

    public long createTime;

    public String params;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format; the protected constructor reads these eight
        // values back in the same sequence.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.isRead);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.createTime);
        dest.writeString(this.params);
    }

    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public SystemInfo() {
    }

    protected SystemInfo(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.isRead = in.readInt();
        this.updateTime = in.readLong();
        this.createTime = in.readLong();
        this.params = in.readString();
    }

    /**
     * CREATOR only forwards to the protected constructor, so that constructor alone defines the
     * read side.
     */
    public static final Creator<SystemInfo> CREATOR = new Creator<SystemInfo>() {
        @Override
        public SystemInfo createFromParcel(Parcel source) {
            return new SystemInfo(source);
        }

        @Override
        public SystemInfo[] newArray(int size) {
            return new SystemInfo[size];
        }
    };
}

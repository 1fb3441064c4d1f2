/*
 * Rebuilds an ErbaoVideo from a Parcel by reading seven strings and then two ints in a fixed
 * order, which must match the order they were written in; newArray only allocates.
 */
package com.calrevex.child.erbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ErbaoVideoCreator implements Parcelable.Creator<ErbaoVideo> {
    @Override
    public ErbaoVideo createFromParcel(Parcel source) {
        return readVideo(source);
    }

    @Override
    public ErbaoVideo[] newArray(int size) {
        return newVideoArray(size);
    }

    public ErbaoVideo readVideo(Parcel source) {
        ErbaoVideo video = new ErbaoVideo();
        video.id = source.readString();
        video.title = source.readString();
        video.url = source.readString();
        video.headUrl = source.readString();
        video.realName = source.readString();
        video.expertId = source.readString();
        video.subject = source.readString();
        video.praiseNum = source.readInt();
        // The flag travels as an int: only 1 reads as true, so 0 or any other value gives false.
        video.isPraise = source.readInt() == 1;
        return video;
    }

    public ErbaoVideo[] newVideoArray(int size) {
        return new ErbaoVideo[size];
    }
}

/*
 * A Parcelable message record that can travel between Android components. writeToParcel writes
 * nine strings, one int, three booleans as bytes and the Discuss list. The Parcel constructor
 * reads them back in that same sequence, and CREATOR calls it when a Parcel is unpacked.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A notice or message with its comments.
 */
public class Info implements Parcelable {
	public String id;
	public String text;
	public String content;
	public String createTime;
	public String sendTo;
	public String sendFrom;
	public String NotificationObjId;
	public String FilePathPrefix;
	public String Attachment;
	public int discussNum;
	public boolean isRead;
	public boolean isSend;
	public boolean isInform;
	public List<Discuss> discussLs;

	public Info() {
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field on one side only would shift every later read and corrupt the object.
	 */
	protected Info(Parcel in) {
		id = in.readString();
		text = in.readString();
		content = in.readString();
		createTime = in.readString();
		sendTo = in.readString();
		sendFrom = in.readString();
		NotificationObjId = in.readString();
		FilePathPrefix = in.readString();
		Attachment = in.readString();
		discussNum = in.readInt();
		// Each boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
		// back as true.
		isRead = in.readByte() != 0;
		isSend = in.readByte() != 0;
		isInform = in.readByte() != 0;
		// The Discuss class loader is passed so that the list elements can be rebuilt as Discuss
		// objects. This read is last because writeList is the last write.
		discussLs = in.readArrayList(Discuss.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(text);
		dest.writeString(content);
		dest.writeString(createTime);
		dest.writeString(sendTo);
		dest.writeString(sendFrom);
		dest.writeString(NotificationObjId);
		dest.writeString(FilePathPrefix);
		dest.writeString(Attachment);
		dest.writeInt(discussNum);
		dest.writeByte((byte) (isRead ? 1 : 0));
		dest.writeByte((byte) (isSend ? 1 : 0));
		dest.writeByte((byte) (isInform ? 1 : 0));
		dest.writeList(discussLs);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild Info objects, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
		@Override
		public Info createFromParcel(Parcel source) {
			return new Info(source);
		}

		@Override
		public Info[] newArray(int size) {
			return new Info[size];
		}
	};
}

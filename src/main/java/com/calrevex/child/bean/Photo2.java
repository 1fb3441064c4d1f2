/*
 * A Parcelable album photo with ids, a name, a time, three paths and a praise-user string. It also
 * carries praise and discuss counts, three flags, a Discuss list and a stus string. writeToParcel
 * writes them in field order, and the Parcel constructor reads them in that same order. The counts
 * are plain ints set independently of the list, so discussNum is not derived from discussLs.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A class album photo with its praise and discuss counts; parcelled in field order.
 */
public class Photo2 implements Parcelable {
	public String id;
	public String pid;
	public String name;
	public String time;
	public String path;
	public String path2;
	public String path3;
	public String PraiseUserInfos;
	public int praiseNum;
	public int discussNum;
	public boolean isZan;
	public boolean isDisucss;
	public boolean isShowOriginal;
	public List<Discuss> discussLs;
	public String stus;

	public Photo2() {
	}

	/**
	 * Mirrors writeToParcel step by step: eight strings, two ints, three flag bytes, the list,
	 * then stus. Any change on one side only shifts every later field.
	 */
	protected Photo2(Parcel in) {
		id = in.readString();
		pid = in.readString();
		name = in.readString();
		time = in.readString();
		path = in.readString();
		path2 = in.readString();
		path3 = in.readString();
		PraiseUserInfos = in.readString();
		praiseNum = in.readInt();
		discussNum = in.readInt();
		// Each flag byte reads as true when nonzero.
		isZan = in.readByte() != 0;
		isDisucss = in.readByte() != 0;
		isShowOriginal = in.readByte() != 0;
		// The Discuss class loader lets the list elements come back as Discuss objects. This read
		// must stay before stus because writeList comes before that final writeString.
		discussLs = in.readArrayList(Discuss.class.getClassLoader());
		stus = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(pid);
		dest.writeString(name);
		dest.writeString(time);
		dest.writeString(path);
		dest.writeString(path2);
		dest.writeString(path3);
		dest.writeString(PraiseUserInfos);
		dest.writeInt(praiseNum);
		dest.writeInt(discussNum);
		dest.writeByte((byte) (isZan ? 1 : 0));
		dest.writeByte((byte) (isDisucss ? 1 : 0));
		dest.writeByte((byte) (isShowOriginal ? 1 : 0));
		// The list is written after the flags and before stus, the same place the constructor
		// reads it.
		dest.writeList(discussLs);
		dest.writeString(stus);
	}

	/**
	 * The public static CREATOR is what Android uses to rebuild Photo2 from a Parcel.
	 */
	public static final Parcelable.Creator<Photo2> CREATOR = new Parcelable.Creator<Photo2>() {
		@Override
		public Photo2 createFromParcel(Parcel source) {
			return new Photo2(source);
		}

		@Override
		public Photo2[] newArray(int size) {
			return new Photo2[size];
		}
	};
}

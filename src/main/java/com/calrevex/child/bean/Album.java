/*
 * Carries one album entry in public fields and moves it between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same fields in the same order, ending with
 * the private checked flag, so any field added or moved on one side must change on the other in
 * step. getSubmitBean builds the submission form from photoList, the audio fields and the text
 * fields.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A class album (photos as Photo2) or a growth album entry (photos as Photo, with an optional
 * voice note); parcelled in field order.
 */
public class Album implements Parcelable {

	public String id;
	public String text;
	public String content;
	public String time;
	public String AlbumTags;
	public String PraiseUserInfos;
	public String audioUrl;
	public String audioDisplayText;
	public int praiseNum;
	public int discussNum;
	public int PictureNum;
	public int audioLength;
	public int audioPlayMode;
	public int audioFileStatus;
	public int growTypeId;
	public boolean isZan;
	public boolean isDisucss;
	public List<Photo2> photos;
	public List<Photo> photoList;
	public List<Discuss> discussLs;

	/**
	 * Private selection flag with its own accessors; it is parcelled last, after discussLs.
	 */
	private boolean checked;

	public Album() {
	}

	protected Album(Parcel in) {
		id = in.readString();
		text = in.readString();
		content = in.readString();
		time = in.readString();
		AlbumTags = in.readString();
		PraiseUserInfos = in.readString();
		audioUrl = in.readString();
		audioDisplayText = in.readString();
		praiseNum = in.readInt();
		discussNum = in.readInt();
		PictureNum = in.readInt();
		audioLength = in.readInt();
		audioPlayMode = in.readInt();
		audioFileStatus = in.readInt();
		growTypeId = in.readInt();
		isZan = in.readByte() != 0;
		isDisucss = in.readByte() != 0;
		// The two typed lists are rebuilt with Photo2.CREATOR and Photo.CREATOR, matching the
		// writeTypedList calls in writeToParcel.
		photos = in.createTypedArrayList(Photo2.CREATOR);
		photoList = in.createTypedArrayList(Photo.CREATOR);
		// discussLs is written with writeList and read with readArrayList using Discuss's class
		// loader; Discuss is Serializable, so each comment is serialized inside the parcel.
		discussLs = in.readArrayList(Discuss.class.getClassLoader());
		checked = in.readByte() != 0;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * The entry as sent when growth records are created from it: picture paths, voice note, date,
	 * title and text.
	 */
	public AlbumSubmitBean getSubmitBean() {
		AlbumSubmitBean bean = new AlbumSubmitBean();
		bean.pics = new ArrayList<String>();
		// A null photoList yields an empty pics list, not null.
		if (photoList != null) {
			for (Photo photo : photoList) {
				bean.pics.add(photo.path);
			}
		}
		bean.audioUrl = audioUrl;
		// Zero or a negative length leaves audioDuration null: audioLength 15 gives 15,
		// audioLength 0 gives null.
		bean.audioDuration = audioLength > 0 ? Integer.valueOf(audioLength) : null;
		bean.date = time;
		bean.title = text;
		bean.text = content;
		bean.growTypeId = growTypeId;
		return bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(text);
		dest.writeString(content);
		dest.writeString(time);
		dest.writeString(AlbumTags);
		dest.writeString(PraiseUserInfos);
		dest.writeString(audioUrl);
		dest.writeString(audioDisplayText);
		dest.writeInt(praiseNum);
		dest.writeInt(discussNum);
		dest.writeInt(PictureNum);
		dest.writeInt(audioLength);
		dest.writeInt(audioPlayMode);
		dest.writeInt(audioFileStatus);
		dest.writeInt(growTypeId);
		dest.writeByte((byte) (isZan ? 1 : 0));
		dest.writeByte((byte) (isDisucss ? 1 : 0));
		dest.writeTypedList(photos);
		dest.writeTypedList(photoList);
		dest.writeList(discussLs);
		dest.writeByte((byte) (checked ? 1 : 0));
	}

	public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel source) {
			return new Album(source);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}

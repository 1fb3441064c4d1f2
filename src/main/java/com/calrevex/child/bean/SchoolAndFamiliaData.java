/*
 * Holds one picture with its text, date, praise and comment counts and lists, plus album details,
 * and moves it between Android components as a Parcel. The picture fields are private, behind
 * getters and setters; the album fields are public. writeToParcel flattens all sixteen values and
 * the Parcel constructor rebuilds them, both in one fixed order.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture of the school or family album with its praises and comments. The album fields are
 * filled only for album lists.
 */
public class SchoolAndFamiliaData implements Parcelable {

	private String pictureId;
	private String pictureUrl;
	private String compressionPictures;
	private String thumbnails;
	private String content;
	private String date;
	/**
	 * Both counts are text and stand apart from the lists below; nothing here keeps them equal to
	 * the sizes of praiseLs and discussLs.
	 */
	private String praiseNum;
	private String discussNum;
	private ArrayList<Praise> praiseLs;
	private List<Discuss> discussLs;

	public String album;
	public String albumDesc;
	public int albumId;
	public int count;
	public boolean isNew;
	/** The picture's place inside its album, e.g. "2/5". */
	public String position;

	public SchoolAndFamiliaData() {
	}

	/**
	 * Must read exactly in the order writeToParcel writes: eight strings, two lists, two strings,
	 * two ints, a byte, a string. Reading one value out of place shifts every later field.
	 */
	protected SchoolAndFamiliaData(Parcel in) {
		pictureId = in.readString();
		pictureUrl = in.readString();
		compressionPictures = in.readString();
		thumbnails = in.readString();
		content = in.readString();
		date = in.readString();
		praiseNum = in.readString();
		discussNum = in.readString();
		// The class loader lets readArrayList rebuild the Praise objects that writeList stored; a
		// list written as null is read back as null.
		praiseLs = in.readArrayList(Praise.class.getClassLoader());
		discussLs = in.readArrayList(Discuss.class.getClassLoader());
		album = in.readString();
		albumDesc = in.readString();
		albumId = in.readInt();
		count = in.readInt();
		// isNew travels as one byte, 1 for true and 0 for false, matching how writeToParcel packs
		// it.
		isNew = in.readByte() != 0;
		position = in.readString();
	}

	public String getPictureId() {
		return pictureId;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getCompressionPictures() {
		return compressionPictures;
	}

	public void setCompressionPictures(String compressionPictures) {
		this.compressionPictures = compressionPictures;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getDiscussNum() {
		return discussNum;
	}

	public void setDiscussNum(String discussNum) {
		this.discussNum = discussNum;
	}

	public ArrayList<Praise> getPraiseLs() {
		return praiseLs;
	}

	public void setPraiseLs(ArrayList<Praise> praiseLs) {
		this.praiseLs = praiseLs;
	}

	public List<Discuss> getDiscussLs() {
		return discussLs;
	}

	public void setDiscussLs(List<Discuss> discussLs) {
		this.discussLs = discussLs;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the sixteen values in the order the Parcel constructor reads them; a new field must
	 * go at the same place in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pictureId);
		dest.writeString(pictureUrl);
		dest.writeString(compressionPictures);
		dest.writeString(thumbnails);
		dest.writeString(content);
		dest.writeString(date);
		dest.writeString(praiseNum);
		dest.writeString(discussNum);
		dest.writeList(praiseLs);
		dest.writeList(discussLs);
		dest.writeString(album);
		dest.writeString(albumDesc);
		dest.writeInt(albumId);
		dest.writeInt(count);
		dest.writeByte((byte) (isNew ? 1 : 0));
		dest.writeString(position);
	}

	public static final Parcelable.Creator<SchoolAndFamiliaData> CREATOR = new Parcelable.Creator<SchoolAndFamiliaData>() {
		@Override
		public SchoolAndFamiliaData createFromParcel(Parcel source) {
			return new SchoolAndFamiliaData(source);
		}

		@Override
		public SchoolAndFamiliaData[] newArray(int size) {
			return new SchoolAndFamiliaData[size];
		}
	};
}

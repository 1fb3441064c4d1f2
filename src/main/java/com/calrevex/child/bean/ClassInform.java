/*
 * Holds one class notice's id, title, text, date and comment list and passes them through a
 * Parcel. The Parcel constructor reads the four strings and then the list in the order
 * writeToParcel writes them, so a field added on one side has to be added at the same position on
 * the other.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A class notice with its comments.
 */
public class ClassInform implements Parcelable {
	private String classInformId;
	private String title;
	private String content;
	private String createDate;
	private List<Discuss> discussLs;

	public String getClassInformId() {
		return classInformId;
	}

	public void setClassInformId(String classInformId) {
		this.classInformId = classInformId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public List<Discuss> getDiscussLs() {
		return discussLs;
	}

	public void setDiscussLs(List<Discuss> discussLs) {
		this.discussLs = discussLs;
	}

	public ClassInform() {
	}

	protected ClassInform(Parcel in) {
		classInformId = in.readString();
		title = in.readString();
		content = in.readString();
		createDate = in.readString();
		// discussLs round-trips through writeList and readArrayList with Discuss's class loader;
		// the Discuss items are Serializable, so each is serialized into the parcel, and a null
		// list comes back as null.
		discussLs = in.readArrayList(Discuss.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(classInformId);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(createDate);
		dest.writeList(discussLs);
	}

	public static final Parcelable.Creator<ClassInform> CREATOR = new Parcelable.Creator<ClassInform>() {
		@Override
		public ClassInform createFromParcel(Parcel source) {
			return new ClassInform(source);
		}

		@Override
		public ClassInform[] newArray(int size) {
			return new ClassInform[size];
		}
	};
}

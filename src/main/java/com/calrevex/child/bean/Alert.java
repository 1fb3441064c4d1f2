/*
 * Holds one reminder's text fields and comment list and passes them through a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, the six strings
 * first and the comment list last, so the two must change together.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A teacher's reminder with its comments.
 */
public class Alert implements Parcelable {
	private String alertId;
	private String title;
	private String content;
	private String createDate;
	/**
	 * studentIds and studentNames are each a single string; this class does not split them.
	 */
	private String studentIds;
	private String studentNames;
	/**
	 * Written with writeList and read with readArrayList against Discuss's class loader; a null
	 * list is written as a null marker and comes back as null.
	 */
	private List<Discuss> discussLs;

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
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

	public String getStudentIds() {
		return studentIds;
	}

	public void setStudentIds(String studentIds) {
		this.studentIds = studentIds;
	}

	public String getStudentNames() {
		return studentNames;
	}

	public void setStudentNames(String studentNames) {
		this.studentNames = studentNames;
	}

	public List<Discuss> getDiscussLs() {
		return discussLs;
	}

	public void setDiscussLs(List<Discuss> discussLs) {
		this.discussLs = discussLs;
	}

	/**
	 * The no-argument constructor leaves every field null, to be filled through the setters.
	 */
	public Alert() {
	}

	protected Alert(Parcel in) {
		alertId = in.readString();
		title = in.readString();
		content = in.readString();
		createDate = in.readString();
		studentIds = in.readString();
		studentNames = in.readString();
		discussLs = in.readArrayList(Discuss.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(alertId);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(createDate);
		dest.writeString(studentIds);
		dest.writeString(studentNames);
		dest.writeList(discussLs);
	}

	public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
		@Override
		public Alert createFromParcel(Parcel source) {
			return new Alert(source);
		}

		@Override
		public Alert[] newArray(int size) {
			return new Alert[size];
		}
	};
}

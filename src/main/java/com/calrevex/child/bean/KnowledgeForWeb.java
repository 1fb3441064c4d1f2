/*
 * Parcelable form of an article record. setKnowledge copies fields from a Knowledge, writeToParcel
 * flattens them, and CREATOR rebuilds an instance in the same order. The boxed Long counters start
 * at 0 and are reset to 0 when null, so they always hold a number once written.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KnowledgeForWeb implements Parcelable {
	public Long id = 0l;
	// 文章标题
	public String title;
	// 文章链接地址
	public String url;
	// 封面地址
	public String image;
	// 是否已经收藏
	public Long isCollected = 0l;
	// 简要描述
	public String desc;
	// 阅读数
	public Long readNum = 0l;
	// 收藏数
	public Long collectNum = 0l;
	// 点赞数
	public Long praiseNum = 0l;
	// 作者姓名
	public String author;

	public KnowledgeForWeb() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong takes a primitive long, so writing a null Long would throw
		// NullPointerException on unboxing. These checks also change the object itself: a counter
		// that was null reads 0 afterwards.
		if (this.id == null) {
			this.id = 0l;
		}
		if (this.isCollected == null) {
			this.isCollected = 0l;
		}
		if (this.collectNum == null) {
			this.collectNum = 0l;
		}
		if (this.readNum == null) {
			this.readNum = 0l;
		}
		if (this.praiseNum == null) {
			this.praiseNum = 0l;
		}
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(image);
		dest.writeLong(isCollected);
		dest.writeString(desc);
		// same order as createFromParcel reads them
		dest.writeLong(readNum);
		dest.writeLong(collectNum);
		dest.writeLong(praiseNum);
		dest.writeString(author);
	}

	/**
	 * Dereferences knowledge straight away, so it must not be null. Nine fields are copied; desc
	 * keeps whatever value it had. Counters copied as null are turned into 0 only later, by
	 * writeToParcel.
	 */
	public void setKnowledge(Knowledge knowledge) {
		this.id = knowledge.getId();
		this.title = knowledge.getTitle();
		this.url = knowledge.getUrl();
		this.image = knowledge.getImage();
		this.isCollected = knowledge.getIsCollected();
		this.readNum = knowledge.getReadNum();
		this.collectNum = knowledge.getCollectNum();
		this.praiseNum = knowledge.getPraiseNum();
		this.author = knowledge.getAuthor();
	}

	public static final Parcelable.Creator<KnowledgeForWeb> CREATOR = new Creator<KnowledgeForWeb>() {

		@Override
		public KnowledgeForWeb[] newArray(int size) {
			return new KnowledgeForWeb[size];
		}

		@Override
		public KnowledgeForWeb createFromParcel(Parcel source) {
			KnowledgeForWeb knowledge = new KnowledgeForWeb();

			// readLong returns a primitive that is autoboxed here, so a rebuilt instance never has
			// a null counter.
			knowledge.id = source.readLong();
			knowledge.title = source.readString();
			knowledge.url = source.readString();
			knowledge.image = source.readString();
			knowledge.isCollected = source.readLong();
			knowledge.desc = source.readString();
			knowledge.readNum = source.readLong();
			knowledge.collectNum = source.readLong();
			knowledge.praiseNum = source.readLong();
			knowledge.author = source.readString();
			return knowledge;
		}
	};
}

/*
 * Public-field record of a video with its doctor, paths, time, and isZan with zanCount.
 */
package com.calrevex.child.bean;

public class Video {
	public String id;
	public String text;
	public String doctorId;
	public String imgPath;
	public String time;
	public String path;
	public String doctorName;
	public String doctorRoom;

	public boolean isZan;
	public int zanCount;
}

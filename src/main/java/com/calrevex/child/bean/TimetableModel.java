/*
 * Plain data holder for one posted entry: its author, text, creation date, album name, counters
 * and photo list. It has no behaviour, and flags such as type and userType are stored as raw ints.
 */
package com.calrevex.child.bean;

import java.util.List;

public class TimetableModel {

    public long id;

    /**
     * 图片路径
     */
    public String images;

    /**
     * 日志作者
     */
    public String author;

    /**
     * 日志作者头像
     */
    public String authorImage;

    /**
     * 0 未知 1男 2女
     */
    public String authorSex;

    /**
     * 日志作者id
     */
    public long authorId;

    /**
     * 1.个人，2.亲友，3.课程（幼儿园/机构）
     * 1是点赞和精评， 2是精评，3什么都没有
     */
    public int type;

    /**
     * 0有权限 1无权限
     */
    public int userType;

    public int isParised;

    public int pariseNum;

    public int photoNum;

    /**
     * commentNum is a long while the other counters are int.
     */
    public long commentNum;

    public int isCommented;

    public int isAuthor;

    /**
     * 日志表述
     */
    public String desc;

    /**
     * 日志发布时间
     */
    public String createDate;

    public String albumName;

    public List<Photo> photoList;
}

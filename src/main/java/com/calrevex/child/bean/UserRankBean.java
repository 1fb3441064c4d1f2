/*
 * Plain holder of a user's points, rank, image and name, each behind a getter and setter that pass
 * the value through unchanged.
 */
package com.calrevex.child.bean;

/**
 * A user's place in the points ranking.
 */
public class UserRankBean {
    /**
     * Both ints read 0 until set; nothing here ties rank to points.
     */
    private int points;
    private int rank;
    private String image;
    private String userName;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

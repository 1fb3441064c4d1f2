/*
 * Groups totalPoints, maxPoints and points ints with a title and holds no logic.
 */
package com.calrevex.child.bean;

public class RankRewordBean {
    public int totalPoints;
    public int maxPoints;
    public int points;
    public String title;
}

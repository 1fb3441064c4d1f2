/*
 * Holds two integer point figures, current and total, with no logic.
 */
package com.calrevex.child.bean;

public class UserIngegralBean {
    public int pointsCurrent;//当前积分
    public int pointsTotal;//总积分
}

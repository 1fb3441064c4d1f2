/*
 * Keeps sign-in status and reward figures behind private fields with getters and setters. Setters
 * store values as given, without range checks, and no method relates signDays, taskDays or the
 * point amounts to one another.
 */
package com.calrevex.child.bean;

public class UserSignData {
    // 签到规则说明
    private String signInRule;

    // 每日签到所得积分
    private int signInPoints;

    // 连续签到所得积分
    private int continuousSignInPoints;

    // 签到天数
    private int signDays;

    // 任务天数（连续）
    private int taskDays;

    // 今日是否已签到
    private boolean todaySignIn;

    public String getSignInRule() {
        return signInRule;
    }

    public void setSignInRule(String signInRule) {
        this.signInRule = signInRule;
    }

    public int getContinuousSignInPoints() {
        return continuousSignInPoints;
    }

    public void setContinuousSignInPoints(int continuousSignInPoints) {
        this.continuousSignInPoints = continuousSignInPoints;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getSignInPoints() {
        return signInPoints;
    }

    public void setSignInPoints(int signInPoints) {
        this.signInPoints = signInPoints;
    }

    public int getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(int taskDays) {
        this.taskDays = taskDays;
    }

    /**
     * The boolean getter uses the JavaBeans is-prefix, so bean-style tools see it as the
     * todaySignIn property.
     */
    public boolean isTodaySignIn() {
        return todaySignIn;
    }

    public void setTodaySignIn(boolean todaySignIn) {
        this.todaySignIn = todaySignIn;
    }
}

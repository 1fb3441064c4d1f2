/*
 * Groups task entries into four separate lists that all hold IngegralTaskBean. Each getter returns
 * the stored list reference exactly as it was set, and any list never set reads back as null.
 */
package com.calrevex.child.bean;

import java.util.List;

public class IngegralDaily {

    /**
     * The lists share one element type, so the same bean may be placed in several of them; nothing
     * here keeps them apart.
     */
    private List<IngegralTaskBean> guideList;
    private List<IngegralTaskBean> goalList;
    private List<IngegralTaskBean> achievementList;
    private List<IngegralTaskBean> taskList;

    public List<IngegralTaskBean> getGuideList() {
        return guideList;
    }

    public void setGuideList(List<IngegralTaskBean> guideList) {
        this.guideList = guideList;
    }

    public List<IngegralTaskBean> getGoalList() {
        return goalList;
    }

    public void setGoalList(List<IngegralTaskBean> goalList) {
        this.goalList = goalList;
    }

    public List<IngegralTaskBean> getAchievementList() {
        return achievementList;
    }

    public void setAchievementList(List<IngegralTaskBean> achievementList) {
        this.achievementList = achievementList;
    }

    public List<IngegralTaskBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<IngegralTaskBean> taskList) {
        this.taskList = taskList;
    }
}

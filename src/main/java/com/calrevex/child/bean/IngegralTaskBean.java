/*
 * Describes one task row or one group heading, told apart by viewType. There is no no-argument
 * constructor: both constructors set groupTitle and viewType only, so the point counts start at 0
 * and the strings at null until setters fill them.
 */
package com.calrevex.child.bean;

public class IngegralTaskBean {

    /**
     * Nothing here ties totalPoints, maxPoints and taskPoints to each other; each is stored
     * exactly as set.
     */
    private int totalPoints;
    private String taskName;
    private String taskType;
    private int maxPoints;
    private String actionUrl;
    private int taskPoints;
    private String groupTitle;
    private int viewType;
    private String groupSubTitle;
    /**
     * The only boxed field: it stays null until setReserveCount is called, and unboxing a null
     * from the getter into an int throws NullPointerException.
     */
    private Integer reserveCount;
    
    

    public Integer getReserveCount() {
        return reserveCount;
    }

    /**
     * Takes a primitive int that is autoboxed, so this setter can never put the field back to
     * null.
     */
    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    /**
     * Leaves groupSubTitle null; use the three-argument form when a subtitle is needed.
     */
    public IngegralTaskBean(String groupTitle, int viewType) {
        this.groupTitle = groupTitle;
        this.viewType = viewType;
    }

    public IngegralTaskBean(String groupTitle,  String groupSubTitle, int viewType) {
        this.groupTitle = groupTitle;
        this.groupSubTitle = groupSubTitle;
        this.viewType = viewType;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupSubTitle() {
        return groupSubTitle;
    }

    public void setGroupSubTitle(String groupSubTitle) {
        this.groupSubTitle = groupSubTitle;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getTaskPoints() {
        return taskPoints;
    }

    public void setTaskPoints(int taskPoints) {
        this.taskPoints = taskPoints;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}

/*
 * Records one usage session: user and record ids, open and close modes and times, and a duration,
 * all as nullable String or Long values. An instance is built empty and filled by setters, or
 * built in one call with the seven-argument constructor. The class never derives during from
 * openTime and closeTime, so whoever builds it supplies all three, and they are stored as given.
 */
package com.calrevex.child.bean;

public class LogUseState {

    private String userId;
    private String recordId;
    private Long openMode;
    private Long openTime;
    private Long closeMode;
    private Long closeTime;
    private Long during;

    public LogUseState() {
    }

    /**
     * Five Long parameters sit side by side, in the order openMode, openTime, closeMode,
     * closeTime, during. A call that mixes them up still compiles and stores values in the wrong
     * fields.
     */
    public LogUseState(String userId, String recordId, Long openMode, Long openTime, Long closeMode, Long closeTime, Long during) {
        this.userId = userId;
        this.recordId = recordId;
        this.openMode = openMode;
        this.openTime = openTime;
        this.closeMode = closeMode;
        this.closeTime = closeTime;
        this.during = during;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public Long getOpenMode() {
        return openMode;
    }

    public void setOpenMode(Long openMode) {
        this.openMode = openMode;
    }

    public Long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Long openTime) {
        this.openTime = openTime;
    }

    public Long getCloseMode() {
        return closeMode;
    }

    public void setCloseMode(Long closeMode) {
        this.closeMode = closeMode;
    }

    public Long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    public Long getDuring() {
        return during;
    }

    public void setDuring(Long during) {
        this.during = during;
    }
}

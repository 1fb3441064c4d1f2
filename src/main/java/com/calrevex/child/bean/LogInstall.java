/*
 * Holds one install log entry: user id, download channel, install type, install time and app
 * version. Every field is a String or a boxed Long, so any of them can be null. An instance is
 * built empty and filled by setters, or built in one step with the five-argument constructor;
 * nothing is checked or converted.
 */
package com.calrevex.child.bean;

public class LogInstall {

    private String userId;
    private String downLoadChannel;
    private Long installType;
    private Long installTime;
    private String appVersion;

    public LogInstall() {
    }

    /**
     * Arguments go straight into fields. installType and installTime are both Long, so passing
     * them swapped still compiles.
     */
    public LogInstall(String userId, String downLoadChannel, Long installType, Long installTime, String appVersion) {
        this.userId = userId;
        this.downLoadChannel = downLoadChannel;
        this.installType = installType;
        this.installTime = installTime;
        this.appVersion = appVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDownLoadChannel() {
        return downLoadChannel;
    }

    public void setDownLoadChannel(String downLoadChannel) {
        this.downLoadChannel = downLoadChannel;
    }

    public Long getInstallType() {
        return installType;
    }

    public void setInstallType(Long installType) {
        this.installType = installType;
    }

    public Long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(Long installTime) {
        this.installTime = installTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}

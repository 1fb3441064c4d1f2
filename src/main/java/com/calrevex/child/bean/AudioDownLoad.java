/*
 * Records an audio address together with a local file path, a loaded time and a most-recent play
 * time. The times are boxed Longs, so null means unset. The one-argument constructor leaves the
 * path and both times null, while the four-argument constructor sets every field. Each field has a
 * plain getter and setter.
 */
package com.calrevex.child.bean;

public class AudioDownLoad {

    private String url;
    private String filePath;
    private Long loadedTime;
    private Long recentPlayTime;

    public AudioDownLoad() {
    }

    public AudioDownLoad(String url) {
        this.url = url;
    }

    public AudioDownLoad(String url, String filePath,
                         Long loadedTime, Long recentPlayTime) {

        this.url = url;
        this.filePath = filePath;
        this.loadedTime = loadedTime;
        this.recentPlayTime = recentPlayTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getLoadedTime() {
        return loadedTime;
    }

    public void setLoadedTime(Long loadedTime) {
        this.loadedTime = loadedTime;
    }

    public Long getRecentPlayTime() {
        return recentPlayTime;
    }

    public void setRecentPlayTime(Long recentPlayTime) {
        this.recentPlayTime = recentPlayTime;
    }
}

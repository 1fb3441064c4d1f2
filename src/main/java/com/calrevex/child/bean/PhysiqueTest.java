/*
 * Holds four strings for one test entry: title, image, description and URL. Each reads null until
 * set, and the setters store their values unchanged.
 */
package com.calrevex.child.bean;

/**
 * A physique test entry.
 */
public class PhysiqueTest {
    private String title;
    private String image;
    private String desc;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

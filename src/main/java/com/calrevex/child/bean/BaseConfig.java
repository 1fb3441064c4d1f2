/*
 * Holds one configuration entry as a long id and a text content, with plain getters and setters
 * and no checks.
 */
package com.calrevex.child.bean;

/**
 * A configuration entry: id and content.
 */
public class BaseConfig {
    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * A holder for one search keyword together with its id.
 */
package com.calrevex.child.bean;

/**
 * A keyword searched in the health knowledge search; greenDAO entity.
 */
public class HKSearchHistory {
    /**
     * The id is a boxed Long, so it may be null; the no-arg constructor leaves it null.
     */
    private Long id;
    private String content;

    public HKSearchHistory() {
    }

    /**
     * Both arguments are stored as given, with no null or empty check on the content.
     */
    public HKSearchHistory(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}


package com.calrevex.child.bean;

/**
 * Paging data of a list reply.
 */
public class PageBean {
    /**
     * total is an int, so an absent total reads as 0.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

/*
 * Bundles one ranking response: a rule text, paging data, a single UserRankBean and a list of
 * UserRankBean rows. Setters store the references they are given and getters return them
 * unchanged.
 */
package com.calrevex.child.bean;

import java.util.List;

public class IngegralRankBean {

    private String rule;
    private PageBean page;
    /**
     * Kept apart from list; no code here links this entry to any row in it.
     */
    private UserRankBean userRank;
    private List<UserRankBean> list;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public UserRankBean getUserRank() {
        return userRank;
    }

    public void setUserRank(UserRankBean userRank) {
        this.userRank = userRank;
    }

    public List<UserRankBean> getList() {
        return list;
    }

    public void setList(List<UserRankBean> list) {
        this.list = list;
    }
}

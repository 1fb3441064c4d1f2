/*
 * Pairs paging data with an ArrayList of MallItemBean rows, as public fields.
 */
package com.calrevex.child.bean;

import java.util.ArrayList;

public class MallListBean {
    public PageBean page;
   public ArrayList<MallItemBean> list;


}

/*
 * Extends Service with a list of Item entries and adds no behaviour.
 */
package com.calrevex.child.bean;

import java.util.List;

public class ServiceDetail extends Service {
    /**
     * 课程：
     */
    public List<Item> list;
}

/*
 * Stand-in for the swipe-menu list's menu (obfuscated com.a.a.a_2), written for this project's
 * callers: the items of one row's menu, added with a(d_2).
 */
package com.a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final List<d_2> items = new ArrayList<d_2>();

    public void a(d_2 item) {
        items.add(item);
    }

    List<d_2> getItems() {
        return items;
    }
}

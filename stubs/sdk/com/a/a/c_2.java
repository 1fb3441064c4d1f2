/*
 * Stand-in for the swipe-menu list's menu creator (obfuscated com.a.a.c_2), written for this
 * project's callers: fills each row's menu.
 */
package com.a.a;

public interface c_2 {
    void a(a_2 menu);
}

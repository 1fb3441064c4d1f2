/*
 * Stand-in for the OPPO (ColorOS) push SDK's app message (obfuscated com.coloros.mcssdk.e.a_2),
 * written for this project's callers: a() is the message content.
 */
package com.coloros.mcssdk.e;

public class a_2 {

    private final String content;

    public a_2(String content) {
        this.content = content;
    }

    public String a() {
        return content;
    }
}

/*
 * Wraps a single public text field, recomContent.
 */
package com.calrevex.child.bean;

public class Advise {
    public String recomContent;
}

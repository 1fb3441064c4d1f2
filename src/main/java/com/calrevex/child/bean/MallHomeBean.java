/*
 * Declares an empty class with no fields or methods.
 */
package com.calrevex.child.bean;

public class MallHomeBean {
}

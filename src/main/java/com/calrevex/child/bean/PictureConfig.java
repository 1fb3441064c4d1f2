/*
 * Groups a compress flag with quanty, width and height ints and holds no logic.
 */
package com.calrevex.child.bean;

public class PictureConfig {
    public boolean isCompress;
    public int  quanty;
    public int  width;
    public int  height;
}

/*
 * Stand-in for the swipe-menu list's menu item (obfuscated com.a.a.d_2), written for this
 * project's callers: a(Drawable) background, c(int) title resource, b(int) title colour,
 * a(int) title size in sp, d(int) width in pixels.
 */
package com.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class d_2 {

    private final Context context;
    private Drawable background;
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;

    public d_2(Context context) {
        this.context = context;
    }

    public void a(Drawable background) {
        this.background = background;
    }

    public void c(int titleResource) {
        title = context.getString(titleResource);
    }

    public void b(int titleColor) {
        this.titleColor = titleColor;
    }

    public void a(int titleSize) {
        this.titleSize = titleSize;
    }

    public void d(int width) {
        this.width = width;
    }

    Drawable getBackground() {
        return background;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getWidth() {
        return width;
    }
}

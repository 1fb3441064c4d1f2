/*
 * Stand-in for the time picker's builder (obfuscated com.b.a.b.a_2), written for this project's
 * callers. Every setter returns the builder; a() builds the picker. What the stand-in uses:
 * a(boolean[]) the shown fields (year, month, day, hour, minute, second), a(String) confirm text,
 * b(String) cancel text, c(String) title, a(Calendar) the first date shown, a(Calendar, Calendar)
 * the range (either may be null), c(boolean) cancel on a touch outside. The colours, sizes, labels
 * and the other flags are kept but not drawn.
 */
package com.b.a.b;

import android.content.Context;

import com.b.a.d.e;
import com.b.a.f.b_2;

import java.util.Calendar;

public class a_2 {

    private final Context context;
    private final e listener;
    private boolean[] type = new boolean[] { true, true, true, false, false, false };
    private String submitText = "确定";
    private String cancelText = "取消";
    private String titleText = "";
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private boolean outSideCancelable = true;
    private boolean cyclic;
    private boolean centerLabel;
    private boolean dialog;
    private String[] labels;
    private int submitColor;
    private int cancelColor;
    private int backgroundColor;
    private int titleBackgroundColor;
    private int titleColor;
    private int contentTextSize;
    private int titleSize;

    public a_2(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    public a_2 a(boolean[] type) {
        this.type = type;
        return this;
    }

    public a_2 a(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public a_2 b(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public a_2 c(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public a_2 a(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public a_2 b(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public a_2 c(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public a_2 d(int titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
        return this;
    }

    public a_2 e(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public a_2 f(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public a_2 g(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public a_2 a(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public a_2 b(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public a_2 c(boolean outSideCancelable) {
        this.outSideCancelable = outSideCancelable;
        return this;
    }

    public a_2 d(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public a_2 a(Calendar date) {
        this.date = date;
        return this;
    }

    public a_2 a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public a_2 a(String year, String month, String day, String hours, String minutes, String seconds) {
        labels = new String[] { year, month, day, hours, minutes, seconds };
        return this;
    }

    public b_2 a() {
        return new b_2(context, listener, type, submitText, cancelText, titleText, date, startDate, endDate,
                outSideCancelable);
    }
}

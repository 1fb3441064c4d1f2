/*
 * Stand-in for the time picker's select listener (obfuscated com.b.a.d.e), written for this
 * project's callers: gets the chosen date and the view that confirmed it.
 */
package com.b.a.d;

import android.view.View;

import java.util.Date;

public interface e {
    void a(Date date, View view);
}

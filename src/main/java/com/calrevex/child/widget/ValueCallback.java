package com.calrevex.child.widget;

/**
 * Told about each value a picker moves to, before anything is confirmed.
 */
abstract class ValueCallback {

    /**
     * index is the wheel position, and value is the option text at that position.
     */
    public abstract void onValueChanged(int index, String value);
}

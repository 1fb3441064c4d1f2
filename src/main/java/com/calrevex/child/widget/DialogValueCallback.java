package com.calrevex.child.widget;

/**
 * Keeps the latest value chosen in a ValuePickDialog until it is confirmed.
 */
class DialogValueCallback extends ValueCallback {
    final ValuePickDialog owner;

    DialogValueCallback(ValuePickDialog valuePickDialog) {
        owner = valuePickDialog;
    }

    @Override
    public void onValueChanged(int index, String value) {
        // Index is ignored. Only the string is kept.
        owner.value = value;
    }
}

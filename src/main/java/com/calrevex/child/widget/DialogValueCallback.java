package com.calrevex.child.widget;

/**
 * Keeps the latest value chosen in a ConfirmDialog2 until it is confirmed.
 */
class DialogValueCallback extends ValueCallback {
    final ConfirmDialog2 owner;

    DialogValueCallback(ConfirmDialog2 confirmDialog2) {
        owner = confirmDialog2;
    }

    @Override
    public void onValueChanged(int index, String value) {
        // Index is ignored. Only the string is kept.
        owner.value = value;
    }
}

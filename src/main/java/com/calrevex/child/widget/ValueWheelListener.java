package com.calrevex.child.widget;

import su.wheelview.OnWheelChangedListener;
import su.wheelview.WheelView;

/**
 * Passes the value under the wheel to the dialog's value callback.
 */
class ValueWheelListener implements OnWheelChangedListener {

    final ValuePickDialog owner;

    ValueWheelListener(ValuePickDialog valuePickDialog) {
        owner = valuePickDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The adapter is built on the same options list, so newValue always indexes an entry in
        // it.
        owner.valueCallback.onValueChanged(newValue, owner.options.get(newValue));
    }
}

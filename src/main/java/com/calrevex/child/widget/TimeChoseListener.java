/*
 * Receives the time option chosen in ExaminationTimePopup, or the text typed there.
 */
package com.calrevex.child.widget;

public interface TimeChoseListener {

    public void onTimeSelected(String result);
}

/*
 * Stand-in for the wheel widget's OnWheelChangedListener, written for this project's callers:
 * told when a WheelView's current item changes.
 */
package su.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * Stand-in for the wheel widget's WheelAdapter, written for this project's callers: the items a
 * WheelView shows.
 */
package su.wheelview;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /** How many rows the wheel shows at once. */
    int getMaxVisibleItems();
}

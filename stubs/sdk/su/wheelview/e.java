/*
 * Stand-in for the wheel widget's obfuscated adapter interface (e), written for this project's
 * callers: a() item count, a(int) item text, b() rows shown at once; bridged to WheelAdapter.
 */
package su.wheelview;

public interface e extends WheelAdapter {

    int a();

    String a(int index);

    int b();

    @Override
    default int getItemsCount() {
        return a();
    }

    @Override
    default String getItem(int index) {
        return a(index);
    }

    @Override
    default int getMaxVisibleItems() {
        return b();
    }
}

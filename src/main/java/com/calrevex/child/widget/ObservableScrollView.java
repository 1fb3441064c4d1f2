/*
 * Extends ScrollView so that one outside listener can follow scrolling. onScrollChanged first runs
 * ScrollView's own handling, then passes the view along with the new and previous offsets to the
 * listener set through setOnScollChangedListener. Only one listener is held; setting another
 * replaces it, and setting null stops the reports.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可被监听滚动事件的ScrollView
 */

public class ObservableScrollView extends ScrollView {


    /**
     * Null until a listener is set; onScrollChanged checks it on every scroll.
     */
    private OnScrollChangedListener scrollListener = null;


    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 监听ScrollView的滑动事件
     */
    public interface OnScrollChangedListener {
        /**
         * 用户观察ScrollView滑动事件
         *
         * @param view 发生滑动的ScrollView
         * @param x 滑动后ScrollView当前X轴坐标
         * @param y 滑动后ScrollView当前Y轴坐标
         * @param oldx 滑动前ScrollView当前X轴坐标
         * @param oldy 滑动前ScrollView当前Y轴坐标
         */
        void onScrollChanged2(ObservableScrollView view, int x, int y, int oldx, int oldy);
    }



    public void setOnScollChangedListener(OnScrollChangedListener listener){
        this.scrollListener = listener;
    }

    /**
     * super runs first, so the view's default handling happens before the listener is called.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }
}

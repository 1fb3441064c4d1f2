/*
 * Stand-in for the SmoothRefreshLayout pull-to-refresh container, written for this project's
 * callers: a FrameLayout around the content that shows the header view while refreshing and the
 * footer view while loading more. A downward drag with the content at its top starts a refresh,
 * an upward drag with the content at its end loads more; f() starts a refresh from code and e()
 * ends either.
 */
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SmoothRefreshLayout extends FrameLayout {

    /** Refresh listener: a(true) refresh, a(false) load more; b(true) when it has completed. */
    public interface i {
        void a(boolean isRefresh);

        void b(boolean isSuccessful);
    }

    private i refreshListener;
    private View headerView;
    private View footerView;
    private View scrollTargetView;
    private boolean keepRefreshView;
    private boolean disableLoadMore;
    private boolean footerDrawerStyle;
    private float ratioOfHeaderToRefresh = 1.1f;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Never read in this stub; the library uses it to keep the header in view while refreshing.
     */
    public void setEnableKeepRefreshView(boolean enable) {
        keepRefreshView = enable;
    }

    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    /**
     * Also never read in this stub.
     */
    public void setEnableFooterDrawerStyle(boolean enable) {
        footerDrawerStyle = enable;
    }

    public void setScrollTargetView(View view) {
        scrollTargetView = view;
    }

    /** How far, in header heights, a pull must go to refresh. */
    public void setRatioOfHeaderToRefresh(float ratio) {
        ratioOfHeaderToRefresh = ratio;
    }

    public void setOnRefreshListener(i listener) {
        refreshListener = listener;
    }

    /** Refresh complete: hides the header and footer and tells the listener. */
    public void e() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
        if (wasRefreshing && refreshListener != null) {
            refreshListener.b(true);
        }
    }

    /** Starts a refresh as if the user had pulled the header down. */
    public void f() {
        startRefresh(true);
    }

    private void startRefresh(boolean isRefresh) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        View shown = isRefresh ? headerView : footerView;
        if (shown != null) {
            shown.setVisibility(VISIBLE);
            shown.bringToFront();
        }
        if (refreshListener != null) {
            refreshListener.a(isRefresh);
        }
    }

    /**
     * Only the lift-off distance decides here; the header does not follow the finger, unlike the
     * library, which moves the header and content during the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                float pull = Math.max(touchSlop * 3, headerHeight() * ratioOfHeaderToRefresh);
                View target = scrollTarget();
                if (dy > pull && (target == null || !target.canScrollVertically(-1))) {
                    startRefresh(true);
                } else if (-dy > pull && !disableLoadMore && target != null && !target.canScrollVertically(1)) {
                    startRefresh(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int headerHeight() {
        return headerView != null ? headerView.getHeight() : 0;
    }

    private View scrollTarget() {
        if (scrollTargetView != null) {
            return scrollTargetView;
        }
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }
}

/*
 * Keeps one child of a LinearLayout row horizontally centred. It moves every child by the same
 * left/right offset rather than using the view's scroll position. onLayout centres the settled
 * child, or a default one. Drags shift the row but stop once the first or last child is centred.
 * On release, an OverScroller animation, stepped in computeScroll, snaps the nearest even-indexed
 * child to the middle. The listener hears onCenterChanged while the row moves and onCenterSettled
 * once the animation or layout pass ends.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Only even child indexes are ever picked as centre candidates; odd-indexed children are skipped
 * by findCenterChildIndex.
 */
public class ScrollLayout extends LinearLayout {

    private OverScroller scroller;
    private float touchSlop;
    private float downX;
    private float lastX;
    /**
     * Scroller position already applied to the children. It is reset to 0 before each startScroll,
     * because every animation starts from x = 0.
     */
    private int lastScrollX = 0;
    /**
     * Set by onLayout and by each animation frame so that the first computeScroll that finds the
     * scroller idle reports onCenterSettled exactly once.
     */
    private boolean isScrolling;
    private OnChildScrollChangeListener listener;
    /**
     * Last settled centre index, or -1; onLayout re-centres this child on each layout pass.
     */
    private int centerChildIndex = -1;
    /**
     * Centre index last reported through onCenterChanged, used as its oldIndex.
     */
    private int pendingCenterIndex = -1;

    public ScrollLayout(Context context) {
        super(context);
        init();
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        scroller = new OverScroller(getContext());
    }

    /**
     * Runs after the normal layout, so each layout pass discards earlier drag offsets and
     * re-centres. With no valid settled index, childCount / 2 is used, bumped up by one if odd: 5
     * children gives 2, 7 gives 3 and then 4, 3 gives 1 and then 2.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        if (childCount > 0) {
            int centerIndex;
            if (centerChildIndex == -1 || centerChildIndex < 0 || centerChildIndex >= childCount) {
                centerIndex = childCount / 2;
                if (centerIndex % 2 != 0) {
                    centerIndex = Math.min(centerIndex + 1, childCount - 1);
                }
            } else {
                centerIndex = centerChildIndex;
            }
            pendingCenterIndex = centerIndex;
            View centerView = getChildAt(centerIndex);
            int diffDis = getWidth() / 2 - getViewCenterX(centerView);
            offsetChildrenBy(diffDis);
            isScrolling = true;
        }
    }

    private int getViewCenterX(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    private void offsetChildrenBy(int diffDis) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewCompat.offsetLeftAndRight(child, diffDis);
        }
    }

    /**
     * Takes over the gesture once the finger has moved beyond touch slop from the down point.
     * lastX is still the down position, so the first move then applies the whole distance.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = lastX - event.getX();
                lastX = event.getX();
                if (diffX == 0.f) {
                    return true;
                }
                if (getChildCount() == 0) {
                    return true;
                }
                int centerX = getWidth() / 2;
                int dx = (int) diffX;
                // diffX > 0 means the finger moved left, so content shifts left. The move is
                // clamped so the last child's centre stops at the middle. Example: middle 540,
                // last centre 560, dx 50 gives end 510, so dx becomes 20 and the centre lands on
                // 540.
                if (diffX > 0) {//向左滚动
                    View child = getChildAt(getChildCount() - 1);
                    int viewCenterX = getViewCenterX(child);
                    if (viewCenterX == centerX) {
                        return true;
                    }
                    int scrollEndX = viewCenterX - dx;
                    if (scrollEndX < centerX) {
                        dx -= centerX - scrollEndX;
                    }
                } else { //向右滚动
                    View child = getChildAt(0);
                    int viewCenterX = getViewCenterX(child);
                    if (viewCenterX == centerX) {
                        return true;
                    }
                    int scrollEndX = viewCenterX - dx;
                    if (scrollEndX > centerX) {
                        dx += scrollEndX - centerX;
                    }
                }
                offsetChildrenBy(-dx);
                notifyCenterChanged();
                break;
            // A release or cancel snaps to whichever even-indexed child findCenterChildIndex
            // picks; -1 leaves the row where it is.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int centerChildIndex = findCenterChildIndex();
                if (centerChildIndex != -1) {
                    scrollToIndex(centerChildIndex);
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies only the change since the last frame, negated. Example: a target
        // centre at 700 in a 1080-wide view gives distance 160, and the row moves left 160 in
        // total.
        if (scroller.computeScrollOffset()) {
            isScrolling = true;
            int diffX = scroller.getCurrX() - lastScrollX;
            lastScrollX = scroller.getCurrX();
            offsetChildrenBy(-diffX);
            notifyCenterChanged();
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (isScrolling) {
                isScrolling = false;
                notifyCenterSettled();
            }
        }
    }

    /**
     * Returns the even-indexed child spanning the middle. If the middle falls in a gap, the nearer
     * neighbour wins, with ties going to the left one. Example: right edge 460, next left edge
     * 520, middle 500 picks the right child. Past the last candidate it returns that candidate;
     * left of the first it returns -1.
     */
    private int findCenterChildIndex() {
        int centerX = getWidth() / 2;
        int centerChildIndex = -1;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i += 2) {
            View child = getChildAt(i);
            int childLeft = child.getLeft();
            int childRight = child.getRight();
            if (childLeft <= centerX && childRight >= centerX) {
                centerChildIndex = i;
                break;
            } else if (centerX >= childRight) {
                if (i + 2 < childCount) {
                    View nextChild = getChildAt(i + 2);
                    int nextLeft = nextChild.getLeft();
                    if (nextLeft >= centerX) {
                        int leftDiff = centerX - childRight;
                        int rightDiff = nextLeft - centerX;
                        centerChildIndex = leftDiff > rightDiff ? i + 2 : i;
                        break;
                    }
                } else {
                    centerChildIndex = i;
                    break;
                }
            }
        }
        return centerChildIndex;
    }

    public void scrollToIndex(int index) {
        if (index >= 0 && index < getChildCount()) {
            scrollToChild(getChildAt(index));
        }
    }

    public void scrollToChild(View targetView) {
        int distance = getViewCenterX(targetView) - getWidth() / 2;
        if (distance == 0) {
            return;
        }
        lastScrollX = 0;
        scroller.startScroll(0, 0, distance, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Without a listener, pendingCenterIndex is not advanced, so later reports compare against the
     * older value.
     */
    private void notifyCenterChanged() {
        if (listener != null) {
            int index = findCenterChildIndex();
            if (pendingCenterIndex != index) {
                listener.onCenterChanged(pendingCenterIndex, index);
                pendingCenterIndex = index;
            }
        }
    }

    /**
     * centerChildIndex is updated even without a listener, since onLayout depends on it.
     */
    private void notifyCenterSettled() {
        int index = findCenterChildIndex();
        if (centerChildIndex != index) {
            if (listener != null) {
                listener.onCenterSettled(centerChildIndex, index);
            }
            centerChildIndex = index;
        }
    }

    public void setOnChildScrollChangeListener(OnChildScrollChangeListener listener) {
        this.listener = listener;
    }

    public int getCenterChildIndex() {
        return centerChildIndex;
    }

    public interface OnChildScrollChangeListener {
        void onCenterChanged(int oldIndex, int newIndex);

        void onCenterSettled(int oldIndex, int newIndex);
    }
}

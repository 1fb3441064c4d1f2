/*
 * Stand-in for the Baidu map SDK's MapView, written for this project's callers: a ViewGroup that
 * draws no map tiles, only its overlays, over a flat projection around a centre point. Child views
 * placed with MapView.LayoutParams sit at their GeoPoint, aligned by the given gravity; a tap is
 * offered to the overlays from the top one down.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    /** Places a child at a GeoPoint; alignment is a Gravity such as 81 (bottom, centred). */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Projection projection = new Projection(this);
    /**
     * The centre stays where it is put, and the scale below never changes. This stub has no zoom
     * controls or drag and pinch gestures, unlike the SDK's MapView, which pans and zooms.
     */
    private GeoPoint mapCenter = new GeoPoint(39915000, 116404000);
    /** About 1:20000 at zoom 15. */
    private double pixelsPerMicroDegree = 0.02;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return mapCenter;
    }

    public void setMapCenter(GeoPoint center) {
        mapCenter = center;
        requestLayout();
        invalidate();
    }

    double getPixelsPerMicroDegree() {
        return pixelsPerMicroDegree;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = 0;
            int top = 0;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
                Point at = projection.toPixels(((LayoutParams) params).point, null);
                int alignment = ((LayoutParams) params).alignment;
                int horizontal = alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vertical = alignment & Gravity.VERTICAL_GRAVITY_MASK;
                left = horizontal == Gravity.CENTER_HORIZONTAL ? at.x - width / 2
                        : horizontal == Gravity.RIGHT ? at.x - width : at.x;
                top = vertical == Gravity.BOTTOM ? at.y - height
                        : vertical == Gravity.CENTER_VERTICAL ? at.y - height / 2 : at.y;
            }
            child.layout(left, top, left + width, top + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    /**
     * Only ACTION_UP is treated as a tap, and every up event counts, even one that ends a drag.
     * Moves never pan the map here, unlike in the SDK's MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
            for (int index = overlays.size() - 1; index >= 0; index--) {
                if (overlays.get(index).onTap(point, this)) {
                    return true;
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params != null;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
                Gravity.LEFT | Gravity.TOP);
    }
}

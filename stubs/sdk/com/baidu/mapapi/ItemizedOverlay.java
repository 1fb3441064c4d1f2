/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay, written for this project's callers: an overlay
 * of items made by createItem(i) for i < size() after populate(); a tap near an item's marker
 * calls onTap(index).
 */
package com.baidu.mapapi;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemizedOverlay does not override draw here, so no item's marker is ever drawn; the Baidu SDK's
 * ItemizedOverlay draws each item's marker.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the drawable's bounds so that it sits centred above its point. */
    public static Drawable boundCenterBottom(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(-width / 2, -height, width - width / 2, 0);
        return drawable;
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    /** Reads the items from createItem. */
    protected final void populate() {
        items.clear();
        for (int index = 0; index < size(); index++) {
            items.add(createItem(index));
        }
    }

    public final Item getItem(int index) {
        return items.get(index);
    }

    public void setFocus(Item item) {
        focus = item;
    }

    public Item getFocus() {
        return focus;
    }

    /** Called when an item was tapped; returns whether the tap was handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Finds the item whose marker holds the tapped point and calls onTap(index). */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tapped = projection.toPixels(point, null);
        Rect bounds = defaultMarker.getBounds();
        for (int index = 0; index < items.size(); index++) {
            Point at = projection.toPixels(items.get(index).getPoint(), null);
            if (bounds.contains(tapped.x - at.x, tapped.y - at.y)) {
                return onTap(index);
            }
        }
        return false;
    }
}

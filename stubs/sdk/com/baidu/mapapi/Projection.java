/*
 * Stand-in for the Baidu map SDK's Projection, written for this project's callers: turns a
 * GeoPoint into view pixels around the map's centre (a flat projection at the map's scale).
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        GeoPoint center = mapView.getMapCenter();
        double pixelsPerE6 = mapView.getPixelsPerMicroDegree();
        out.x = (int) (mapView.getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerE6);
        out.y = (int) (mapView.getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerE6);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint center = mapView.getMapCenter();
        double pixelsPerE6 = mapView.getPixelsPerMicroDegree();
        return new GeoPoint((int) (center.getLatitudeE6() - (y - mapView.getHeight() / 2) / pixelsPerE6),
                (int) (center.getLongitudeE6() + (x - mapView.getWidth() / 2) / pixelsPerE6));
    }
}

/*
 * Stand-in for AMap's MapView, written for this project's callers: a FrameLayout with the map's
 * lifecycle calls. It draws no tiles: only the markers (their icons, and the title/snippet of an
 * open info window) and the my-location dot, placed by a flat projection around the camera
 * target. A tap on a marker goes to the marker click listener (false opens its info window), on an
 * open info window to the info window listener, elsewhere to the map click listener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, and the map exists from construction; AMap's MapView needs this call to
     * create its map and does nothing useful until it is made.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Empty in this stub, and rendering never stops; AMap's MapView resumes and pauses its map's
     * rendering in these two calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only switches my-location off, which deactivates the location source; AMap's MapView
     * releases the whole map here.
     */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    /**
     * Empty in this stub, so nothing of the camera or markers is kept across recreation, unlike
     * AMap's, which saves the map state into the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Web-Mercator-like scale: 256 px for the whole world at zoom 0, doubling per level. */
    private PointF toScreen(LatLng position) {
        double worldPixels = 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        float x = (float) (getWidth() / 2 + (position.longitude - map.cameraTarget.longitude) / 360 * worldPixels);
        float y = (float) (getHeight() / 2 - (position.latitude - map.cameraTarget.latitude) / 360 * worldPixels);
        return new PointF(x, y);
    }

    private LatLng fromScreen(float x, float y) {
        double worldPixels = 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        return new LatLng(map.cameraTarget.latitude - (y - getHeight() / 2) * 360 / worldPixels,
                map.cameraTarget.longitude + (x - getWidth() / 2) * 360 / worldPixels);
    }

    private RectF iconBounds(Marker marker) {
        PointF at = toScreen(marker.getPosition());
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        float width = icon != null ? icon.getWidth() : 20;
        float height = icon != null ? icon.getHeight() : 20;
        return new RectF(at.x - width / 2, at.y - height, at.x + width / 2, at.y);
    }

    private RectF infoWindowBounds(Marker marker) {
        RectF icon = iconBounds(marker);
        String title = marker.getTitle() != null ? marker.getTitle() : "";
        String snippet = marker.getSnippet() != null ? marker.getSnippet() : "";
        float width = Math.max(paint.measureText(title), paint.measureText(snippet)) + 16;
        float height = paint.getTextSize() * 2.5f + 8;
        return new RectF(icon.centerX() - width / 2, icon.top - height, icon.centerX() + width / 2, icon.top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            RectF bounds = iconBounds(marker);
            if (marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), bounds.left, bounds.top, paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            }
            if (marker.isInfoWindowShown()) {
                RectF window = infoWindowBounds(marker);
                paint.setColor(Color.WHITE);
                canvas.drawRect(window, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle() != null ? marker.getTitle() : "", window.left + 8,
                        window.top + paint.getTextSize() + 4, paint);
                canvas.drawText(marker.getSnippet() != null ? marker.getSnippet() : "", window.left + 8,
                        window.top + paint.getTextSize() * 2.2f + 4, paint);
            }
        }
        if (map.myLocation != null) {
            PointF at = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(at.x, at.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Moves pass through untouched, so dragging or pinching neither pans nor zooms, unlike
        // AMap's map, where gestures move the camera.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        List<Marker> markers = new ArrayList<Marker>(map.markers);
        for (int index = markers.size() - 1; index >= 0; index--) {
            Marker marker = markers.get(index);
            if (marker.getPosition() == null) {
                continue;
            }
            if (marker.isInfoWindowShown() && infoWindowBounds(marker).contains(x, y)) {
                if (map.infoWindowClickListener != null) {
                    map.infoWindowClickListener.onInfoWindowClick(marker);
                }
                return true;
            }
            if (iconBounds(marker).contains(x, y)) {
                boolean handled = map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker);
                if (!handled) {
                    marker.showInfoWindow();
                }
                return true;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(fromScreen(x, y));
        }
        return true;
    }
}

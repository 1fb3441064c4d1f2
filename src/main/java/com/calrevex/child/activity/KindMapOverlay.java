/*
 * Map overlay on a Baidu MapView that draws one marker bitmap per point and shows a text bubble
 * for a tapped point. Callers fill the public items list and then call refresh, which makes the
 * base overlay read the items through size and createItem. Tapping a marker puts that item's
 * snippet into the activity's popView, moves the bubble onto the point and shows it along with a
 * toast. A second tap, or a tap on the map, hides it again.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

class KindMapOverlay extends ItemizedOverlay<OverlayItem> {
    final KindMapAct activity;
    /**
     * Backing list for size and createItem; changes take effect only after refresh.
     */
    public List<OverlayItem> items = new ArrayList<OverlayItem>();
    private Context context;
    private Drawable marker;// 覆盖物图片

    public KindMapOverlay(KindMapAct activity, Drawable marker, Context context) {
        // The base class gets the marker with its bounds set so that its bottom centre sits on the
        // point.
        super(boundCenterBottom(marker));
        this.activity = activity;
        this.marker = marker;
        this.context = context;
    }

    // 添加覆盖物到地图中
    public void refresh() {
        // Must be called after items changes, because populate rebuilds the base overlay's items
        // from size and createItem.
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    // 在地图上绘制覆盖物
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Paint paint = null;
        Projection projection = mapView.getProjection();
        // Walks from the last item back to the first, so the first item ends up drawn on top.
        for (int index = size() - 1; index >= 0; index--) { // 遍历items
            OverlayItem overLayItem = getItem(index); // 得到给定索引的item
            GeoPoint point = overLayItem.getPoint();
            Point p = projection.toPixels(point, null);
            // 在此添加对图层的处理,依次为：处理的图，水平偏移量，垂直偏移，画笔
            paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setTextSize(15);
            // The marker must be a BitmapDrawable or this cast throws.
            android.graphics.Bitmap bitmap = ((BitmapDrawable) marker).getBitmap();
            // Centres the bitmap horizontally and puts its bottom edge on the point; for example,
            // a 40x60 bitmap at pixel (100, 200) is drawn from (80, 140).
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint); // 绘制图层
        }
        boundCenterBottom(marker);
    }

 
    // 处理点击事件
    @Override
    protected boolean onTap(int i) {
        // Works as a toggle: a tap while the bubble is showing hides it instead of moving it to
        // the new item.
        if (activity.popView.getVisibility() == View.GONE) {
            setFocus(items.get(i));
            GeoPoint pt = items.get(i).getPoint();
            TextView pop = (TextView) activity.popView.findViewById(R.id.imageText);
            pop.setText(items.get(i).getSnippet());
            // 更新气泡位置,并使之显示（81：底部居中）
            activity.mapView.updateViewLayout(activity.popView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    pt, 81));
            activity.popView.setVisibility(View.VISIBLE);
            // 响应点击事件
            Toast.makeText(context, items.get(i).getSnippet(), Toast.LENGTH_SHORT).show();
        } else {
            activity.popView.setVisibility(View.GONE);
        }
        // Always reports the tap as handled.
        return true;
    }

    // 处理地图点击事件，点击时隐藏泡泡
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        // Without a bubble view the tap is not passed on to the base class, and false is returned.
        if (activity.popView != null) {
            activity.popView.setVisibility(View.GONE);
            return super.onTap(p, mapView);
        }
        return false;
    }

    // 这个是覆盖物的个数
    @Override
    public int size() {
        return items.size();
    }
}

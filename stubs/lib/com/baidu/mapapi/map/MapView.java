// Stand-in for the vendor map view: a plain grid (Web-Mercator, 256dp tiles) centred on the map status,
// with markers as tappable child views, a "my location" dot and zoom buttons.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final List<Marker> markers = new ArrayList<>(); // ordered by zIndex, same order as their views
    private final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tile;
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
        tile = 256 * getResources().getDisplayMetrics().density;
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> zoomBy(1));
        zoomControls.setOnZoomOutClickListener(v -> zoomBy(-1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeMarkers();
        map.markerClickListener = null;
        map.mapClickListener = null;
    }

    private void zoomBy(int delta) {
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(map.status.zoom + delta).build()));
    }

    void addMarker(Marker m) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(m.icon.resId);
        iv.setOnClickListener(v -> {
            if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(m);
        });
        m.view = iv;
        int i = 0;
        while (i < markers.size() && markers.get(i).zIndex <= m.zIndex) i++;
        markers.add(i, m);
        addView(iv, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeMarkers() {
        for (Marker m : markers) removeView(m.view);
        markers.clear();
    }

    void refresh() {
        requestLayout();
        invalidate();
    }

    private double world() {
        return tile * Math.pow(2, map.status.zoom);
    }

    private static double mercY(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    private float[] toScreen(LatLng p) {
        LatLng c = map.status.target;
        double w = world();
        return new float[] { (float) (getWidth() / 2.0 + (p.longitude - c.longitude) / 360 * w),
                (float) (getHeight() / 2.0 + (mercY(c.latitude) - mercY(p.latitude)) / (2 * Math.PI) * w) };
    }

    private LatLng fromScreen(float x, float y) {
        LatLng c = map.status.target;
        double w = world();
        double my = mercY(c.latitude) - (y - getHeight() / 2.0) / w * 2 * Math.PI;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(my)) - Math.PI / 2), c.longitude + (x - getWidth() / 2.0) / w * 360);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (Marker m : markers) { // icon's bottom centre sits on the point
            float[] p = toScreen(m.position);
            int w = m.view.getMeasuredWidth(), h = m.view.getMeasuredHeight();
            int x = Math.round(p[0] - w / 2f), y = Math.round(p[1] - h);
            m.view.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        LatLng c = map.status.target;
        double w = world();
        double ox = ((c.longitude + 180) / 360 * w - getWidth() / 2.0) % tile;
        double oy = ((Math.PI - mercY(c.latitude)) / (2 * Math.PI) * w - getHeight() / 2.0) % tile;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFDCD6CA);
        for (double x = -ox; x < getWidth(); x += tile) canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
        for (double y = -oy; y < getHeight(); y += tile) canvas.drawLine(0, (float) y, getWidth(), (float) y, paint);
        MyLocationData d = map.myLocationData;
        if (map.myLocationEnabled && d != null) {
            float[] p = toScreen(new LatLng(d.latitude, d.longitude));
            double metresPerPx = 40075016.686 * Math.cos(Math.toRadians(d.latitude)) / w;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x302A7FFF);
            canvas.drawCircle(p[0], p[1], (float) (d.accuracy / metresPerPx), paint);
            paint.setColor(0xFF2A7FFF);
            canvas.drawCircle(p[0], p[1], tile / 40, paint);
        }
        super.dispatchDraw(canvas);
    }

    /** A tap on the map itself (not on a marker) reports the tapped point. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only taps are handled here. Unlike the vendor view, dragging or pinching neither pans
        // nor zooms, so the camera moves only through setMapStatus and the zoom buttons.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && map.mapClickListener != null
                && Math.hypot(e.getX() - downX, e.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            map.mapClickListener.onMapClick(fromScreen(e.getX(), e.getY()));
        }
        return true;
    }
}

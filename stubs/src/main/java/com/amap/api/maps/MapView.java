/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.WeightedLatLng;

import java.util.List;

/**
 * A plain view holding one AMap. It draws no map tiles: only the lines, heat points and markers put
 * on it (markers as dots), so a screenshot shows what the app drew. The camera survives
 * onSaveInstanceState / onCreate.
 */
public class MapView extends FrameLayout {
    /**
     * Makes its AMap lazily on the first getMap, tells it of each non-empty layout so the load
     * listener can fire, and saves the camera as five doubles: latitude, longitude, zoom, tilt,
     * bearing.
     */
    static final int MARKER_RADIUS = 12;
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * Restores the camera saved by onSaveInstanceState, if the bundle holds one.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CAMERA)) {
            double[] c = savedInstanceState.getDoubleArray(KEY_CAMERA);
            getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
        }
    }

    /**
     * Empty here, unlike the AMap SDK, whose MapView resumes its map rendering in onResume.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the map's overlays here, whereas the SDK's onDestroy releases the map itself.
     */
    public void onDestroy() {
        if (map != null) {
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition c = map.getCameraPosition();
            outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && right > left && bottom > top) {
            getMap().onMapLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x2E, 0x9B, 0x5A));
        for (Polyline line : map.getPolylines()) {
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                Point a = projection.toScreenLocation(points.get(i - 1));
                Point b = projection.toScreenLocation(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (HeatMapLayer layer : map.getHeatMapLayers()) {
            paint.setColor(Color.argb((int) (255 * layer.getOptions().getOpacity()), 0xF6, 0x63, 0x56));
            for (WeightedLatLng point : layer.getData()) {
                Point p = projection.toScreenLocation(point.latLng);
                canvas.drawCircle(p.x, p.y, MARKER_RADIUS, paint);
            }
        }
        paint.setColor(Color.rgb(0x1E, 0x6F, 0xE8));
        for (Marker marker : map.markers()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            canvas.drawCircle(p.x, p.y, MARKER_RADIUS, paint);
        }
    }
}

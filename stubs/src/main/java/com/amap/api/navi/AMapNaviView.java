/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): real guidance is native, Arm-only code
 * using the device's GPS and AMap's servers. Here a route is straight legs through the given
 * points and the position comes from the configured device position
 * (com.amap.api.location.DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.DevicePosition;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

/**
 * The navigation view: a MapView that shows the navigator's path (drawn over the map) and a car
 * marker on its AMap, at the device's position from the start, then, once guidance starts, moved
 * along and turned towards the destination (marker rotation is
 * counter-clockwise, so it is 360 minus the heading). It tells its listener when it is first laid
 * out (onNaviViewLoaded).
 */
public class AMapNaviView extends FrameLayout {
    private static final float NAVI_ZOOM = 17f;

    private final MapView mapView;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMapNaviViewOptions viewOptions;
    private AMapNaviViewListener viewListener;
    private AMapNavi navi;
    private AMapNaviPath shownPath;
    private Marker carMarker;
    private int naviMode;
    private boolean loaded;

    public AMapNaviView(Context context) {
        this(context, null, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewOptions = new AMapNaviViewOptions();
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(12f);
        pathPaint.setColor(Color.rgb(0x2E, 0x9B, 0x5A));
        setWillNotDraw(false);
        carMarker = getMap().addMarker(new MarkerOptions().position(new LatLng(DevicePosition.latitude(), DevicePosition.longitude()))
                .anchor(0.5f, 0.5f).infoWindowEnable(false));
    }

    public AMapNaviView(Context context, AMapNaviViewOptions options) {
        this(context, null, 0);
        this.viewOptions = options;
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    /**
     * Starts following the navigator: a path planned already is shown at once.
     */
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        navi = AMapNavi.getInstance(getContext());
        navi.attach(this);
        if (navi.getNaviPath() != null) {
            showPath(navi.getNaviPath());
        }
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        if (navi != null) {
            navi.detach(this);
        }
        mapView.onDestroy();
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.viewListener = listener;
        if (loaded && listener != null) {
            post(listener::onNaviViewLoaded);
        }
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.viewOptions = options;
    }

    /**
     * 0 keeps the car heading up, 1 keeps north up.
     */
    public void setNaviMode(int mode) {
        this.naviMode = mode;
    }


    void showPath(AMapNaviPath path) {
        shownPath = path;
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (NaviLatLng point : path.getCoordList()) {
            bounds.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        invalidate();
    }

    void showCar(NaviLatLng position, float heading) {
        LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
        carMarker.setPosition(latLng);
        carMarker.setRotateAngle((360 - heading) % 360);
        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, NAVI_ZOOM));
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && right > left && bottom > top) {
            loaded = true;
            if (viewListener != null) {
                post(viewListener::onNaviViewLoaded);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shownPath == null) {
            return;
        }
        Projection projection = getMap().getProjection();
        List<NaviLatLng> coords = shownPath.getCoordList();
        for (int i = 1; i < coords.size(); i++) {
            Point a = projection.toScreenLocation(new LatLng(coords.get(i - 1).getLatitude(), coords.get(i - 1).getLongitude()));
            Point b = projection.toScreenLocation(new LatLng(coords.get(i).getLatitude(), coords.get(i).getLongitude()));
            canvas.drawLine(a.x, a.y, b.x, b.y, pathPaint);
        }
    }
}

/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one MapView: it holds the markers, lines and heat layers drawn on it and the camera,
 * and reports camera moves and the first layout to the app's listeners on the main thread.
 */
public class AMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    /**
     * Makes the view shown above a marker whose info window is open.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<HeatMapLayer> heatMapLayers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded;
    private boolean trafficEnabled;
    private View infoWindowView;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        mapView.invalidate();
        return polyline;
    }

    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        HeatMapLayer layer = new HeatMapLayer(this, options);
        heatMapLayers.add(layer);
        mapView.invalidate();
        return layer;
    }

    public void removeHeatMapLayer(HeatMapLayer layer) {
        heatMapLayers.remove(layer);
        mapView.invalidate();
    }

    /**
     * Removes every marker, line and heat layer, and the open info window.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        heatMapLayers.clear();
        showInfoWindowView();
        mapView.invalidate();
    }

    /**
     * The markers whose place lies inside the map view now, in the order they were added.
     */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= mapView.getWidth() && p.y <= mapView.getHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    /**
     * The lines drawn on the map, in the order they were added.
     */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    /**
     * The heat layers drawn on the map, in the order they were added.
     */
    public List<HeatMapLayer> getHeatMapLayers() {
        return Collections.unmodifiableList(heatMapLayers);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, mapView.getWidth(), mapView.getHeight());
        camera = new CameraPosition(camera.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, camera.zoom)), camera.tilt, camera.bearing);
        showInfoWindowView();
        mapView.invalidate();
        final CameraPosition moved = camera;
        mainHandler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(moved);
                cameraChangeListener.onCameraChangeFinish(moved);
            }
        });
    }

    /**
     * Nothing is animated here: the camera jumps, as with moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
        showInfoWindowView();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /**
     * The listener hears once that the map is loaded: after the map view's first layout.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
        if (loaded && listener != null) {
            mainHandler.post(listener::onMapLoaded);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    /**
     * Called by a Marker of this map when it moved or opened or closed its info window.
     */
    public void onMarkerChanged(Marker marker) {
        showInfoWindowView();
        mapView.invalidate();
    }

    void onMapLaidOut() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mainHandler.post(mapLoadedListener::onMapLoaded);
            }
        }
        showInfoWindowView();
    }

    List<Marker> markers() {
        return markers;
    }

    /**
     * Puts the info window of the last marker that shows one above that marker, using the
     * adapter's whole window or, failing that, its contents.
     */
    private void showInfoWindowView() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
        if (infoWindowAdapter == null) {
            return;
        }
        Marker shown = null;
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown()) {
                shown = marker;
            }
        }
        if (shown == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(shown);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(shown);
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Point p = getProjection().toScreenLocation(shown.getPosition());
        view.setTranslationX(p.x - view.getMeasuredWidth() / 2f);
        view.setTranslationY(p.y - view.getMeasuredHeight() - MapView.MARKER_RADIUS * 2);
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindowView = view;
    }
}

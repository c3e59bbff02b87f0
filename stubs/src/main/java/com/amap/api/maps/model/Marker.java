/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

/**
 * A marker on an AMap. It may be pinned to a screen pixel instead of a place, and it may show the
 * map's info window.
 */
public class Marker {
    private final AMap map;
    private LatLng position;
    private boolean infoWindowEnable;
    private boolean infoWindowShown;
    private Point pixelPosition;
    private float rotateAngle;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.infoWindowEnable = options.infoWindowEnable;
    }

    /**
     * The place under the marker; for a marker pinned to a pixel, the place at that pixel now.
     */
    public LatLng getPosition() {
        if (pixelPosition != null) {
            return map.getProjection().fromScreenLocation(pixelPosition);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixelPosition = null;
        map.onMarkerChanged(this);
    }

    /**
     * Pins the marker to a screen pixel, so it stays there while the map moves.
     */
    public void setPositionByPixels(int x, int y) {
        this.pixelPosition = new Point(x, y);
        map.onMarkerChanged(this);
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        map.onMarkerChanged(this);
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    public void showInfoWindow() {
        if (infoWindowEnable) {
            infoWindowShown = true;
            map.onMarkerChanged(this);
        }
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            map.onMarkerChanged(this);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Starts the animation set last; false when there is none. Nothing is drawn moving: the
     * marker keeps its place.
     */
    public boolean startAnimation() {
        return animation != null;
    }

    public Animation getAnimation() {
        return animation;
    }
}

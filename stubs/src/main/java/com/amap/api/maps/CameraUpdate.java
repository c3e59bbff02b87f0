/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A change of the camera, worked out against the current camera and the map's size in pixels.
 */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        return change.apply(current, width, height);
    }
}

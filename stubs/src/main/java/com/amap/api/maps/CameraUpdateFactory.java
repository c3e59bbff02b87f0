/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Makes the camera changes the app asks for.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((current, width, height) -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    /**
     * Centres the bounds and picks the largest zoom at which they fit inside the map less the
     * padding on every side. Before the map has a size, only the centre moves.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height) -> {
            double northY = Projection.worldY(bounds.northeast.latitude);
            double southY = Projection.worldY(bounds.southwest.latitude);
            double westX = Projection.worldX(bounds.southwest.longitude);
            double eastX = Projection.worldX(bounds.northeast.longitude);
            LatLng centre = new LatLng(Projection.latitudeOf((northY + southY) / 2), Projection.longitudeOf((westX + eastX) / 2));
            int usableWidth = width - 2 * padding;
            int usableHeight = height - 2 * padding;
            if (usableWidth <= 0 || usableHeight <= 0) {
                return new CameraPosition(centre, current.zoom, 0, 0);
            }
            // Spans at zoom 0, in pixels of a 256-pixel world.
            double spanX = Math.max(eastX - westX, 1e-9);
            double spanY = Math.max(southY - northY, 1e-9);
            double zoom = Math.min(Math.log(usableWidth / spanX) / Math.log(2), Math.log(usableHeight / spanY) / Math.log(2));
            zoom = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom));
            return new CameraPosition(centre, (float) zoom, 0, 0);
        });
    }
}

/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.core;

/**
 * A point for the search SDK, latitude first.
 */
public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}

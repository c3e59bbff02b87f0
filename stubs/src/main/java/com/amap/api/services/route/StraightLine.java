/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.route;

/**
 * Not part of the SDK: the straight-line measure the search and navigation stand-ins use in place of
 * AMap's road network.
 */
public final class StraightLine {
    /** Assumed average driving speed in town: 30 km/h, in metres per second. */
    public static final double AVERAGE_SPEED = 30 / 3.6;
    private static final double EARTH_RADIUS = 6371008.8;

    private StraightLine() {
    }

    /**
     * Great-circle distance in metres (haversine formula).
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * Seconds to drive the distance at the average speed.
     */
    public static double duration(double metres) {
        return metres / AVERAGE_SPEED;
    }
}

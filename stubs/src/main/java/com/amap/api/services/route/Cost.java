/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.route;

/**
 * What a path costs; here only its duration in seconds.
 */
public class Cost {
    private final float duration;

    Cost(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }
}

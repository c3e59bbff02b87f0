/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.route;

/**
 * The answer to a walking route search; the app never asks for one, it only names the type in its
 * listener.
 */
public class WalkRouteResultV2 {
    private WalkRouteResultV2() {
    }
}

/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.core;

/**
 * A search SDK failure; CODE_AMAP_SUCCESS is the result code of a search that worked.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}

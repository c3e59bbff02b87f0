/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.geocoder;

/**
 * A place found for an address; only its area code is read.
 */
public class GeocodeAddress {
    private final String adcode;

    GeocodeAddress(String adcode) {
        this.adcode = adcode;
    }

    public String getAdcode() {
        return adcode;
    }
}

/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * The answer to a forward-geocoding request. The app never makes one; it only implements the
 * listener method that would receive it.
 */
public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}

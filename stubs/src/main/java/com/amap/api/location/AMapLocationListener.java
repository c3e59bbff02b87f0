/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the real client reads the device's
 * GPS/network position and asks AMap's servers for the address. Neither exists here, so the
 * position comes from Java system properties (see DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.location;

/**
 * Hears each location fix of an AMapLocationClient.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): real guidance is native, Arm-only code
 * using the device's GPS and AMap's servers. Here a route is straight legs through the given
 * points and the position comes from the configured device position
 * (com.amap.api.location.DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.navi.model;

/**
 * One leg of a navigation path. Straight legs pass no traffic lights.
 */
public class AMapNaviStep {
    public int getTrafficLightNumber() {
        return 0;
    }
}

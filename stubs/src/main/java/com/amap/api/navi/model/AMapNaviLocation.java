/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): real guidance is native, Arm-only code
 * using the device's GPS and AMap's servers. Here a route is straight legs through the given
 * points and the position comes from the configured device position
 * (com.amap.api.location.DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.navi.model;

/**
 * The vehicle's position during navigation and whether it lies on the planned path.
 */
public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final boolean matchNaviPath;

    public AMapNaviLocation(NaviLatLng coord, boolean matchNaviPath) {
        this.coord = coord;
        this.matchNaviPath = matchNaviPath;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public boolean isMatchNaviPath() {
        return matchNaviPath;
    }
}

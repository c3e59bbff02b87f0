/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): real guidance is native, Arm-only code
 * using the device's GPS and AMap's servers. Here a route is straight legs through the given
 * points and the position comes from the configured device position
 * (com.amap.api.location.DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.navi.model;

import java.util.List;

/**
 * A planned navigation path: its points, steps and time (seconds). Straight legs
 * cost no tolls.
 */
public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final List<AMapNaviStep> steps;
    private final int allTime;

    public AMapNaviPath(List<NaviLatLng> coordList, List<AMapNaviStep> steps, int allTime) {
        this.coordList = coordList;
        this.steps = steps;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getTollCost() {
        return 0;
    }
}

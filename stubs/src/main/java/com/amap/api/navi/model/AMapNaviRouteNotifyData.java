/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): real guidance is native, Arm-only code
 * using the device's GPS and AMap's servers. Here a route is straight legs through the given
 * points and the position comes from the configured device position
 * (com.amap.api.location.DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.navi.model;

/**
 * A notice about the route (closures, jams). The stand-in never reports one; the type only appears in AMapNaviListener.
 */
public class AMapNaviRouteNotifyData {
    private AMapNaviRouteNotifyData() {
    }
}

/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): real guidance is native, Arm-only code
 * using the device's GPS and AMap's servers. Here a route is straight legs through the given
 * points and the position comes from the configured device position
 * (com.amap.api.location.DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.navi;

/**
 * Hears the navigation view's own controls. The stand-in view has none, so it only ever reports
 * onNaviViewLoaded (after its first layout).
 */
public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();

    void onMapTypeChanged(int type);

    void onNaviViewShowMode(int mode);
}

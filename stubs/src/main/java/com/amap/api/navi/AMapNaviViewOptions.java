/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): real guidance is native, Arm-only code
 * using the device's GPS and AMap's servers. Here a route is straight legs through the given
 * points and the position comes from the configured device position
 * (com.amap.api.location.DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.enums.MapStyle;

/**
 * How the navigation view looks. The stand-in view draws only the route and the car, so these
 * switches are kept and not drawn.
 */
public class AMapNaviViewOptions {
    private MapStyle mapStyle = MapStyle.DAY;
    private boolean afterRouteAutoGray;
    private boolean laneInfoShow;
    private boolean realCrossDisplayShow;
    private boolean secondActionVisible;
    private boolean settingMenuEnabled = true;
    private boolean trafficLayerEnabled;
    private boolean trafficLine;
    private boolean trafficBarEnabled;
    private boolean autoChangeZoom;
    private Bitmap startPointBitmap;
    private Bitmap wayPointBitmap;
    private Bitmap endPointBitmap;
    private Bitmap carBitmap;

    public void setMapStyle(MapStyle style, String customStylePath) {
        this.mapStyle = style;
    }

    public void setAfterRouteAutoGray(boolean enabled) {
        this.afterRouteAutoGray = enabled;
    }

    public void setLaneInfoShow(boolean show) {
        this.laneInfoShow = show;
    }

    public void setRealCrossDisplayShow(boolean show) {
        this.realCrossDisplayShow = show;
    }

    public void setSecondActionVisible(boolean visible) {
        this.secondActionVisible = visible;
    }

    public void setSettingMenuEnabled(boolean enabled) {
        this.settingMenuEnabled = enabled;
    }

    public void setTrafficLayerEnabled(boolean enabled) {
        this.trafficLayerEnabled = enabled;
    }

    public void setTrafficLine(boolean enabled) {
        this.trafficLine = enabled;
    }

    public void setTrafficBarEnabled(boolean enabled) {
        this.trafficBarEnabled = enabled;
    }

    public void setAutoChangeZoom(boolean enabled) {
        this.autoChangeZoom = enabled;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        this.startPointBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        this.wayPointBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        this.endPointBitmap = bitmap;
    }

    public void setCarBitmap(Bitmap bitmap) {
        this.carBitmap = bitmap;
    }
}

package com.galvania.yc.driver.ui.bean;

/**
 * Sticky EventBus event from the order screen to its navigation panel: drive from the driver (s)
 * to the target (e), through the waypoints given as JSON ("" for none).
 */
public class NaviLatLngEvent {

    public double slat;
    public double slng;
    public double elat;
    public double elng;
    public String wayPoint;

    public NaviLatLngEvent(double slat, double slng, double elat, double elng, String wayPoint) {
        this.slat = slat;
        this.slng = slng;
        this.elat = elat;
        this.elng = elng;
        this.wayPoint = wayPoint;
    }
}

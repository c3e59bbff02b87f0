package com.galvania.yc.driver.ui.bean;

/**
 * Sticky EventBus event from the order screen to its map: the driver (s), the pickup (t), the
 * destination (e), the waypoints as JSON ("" for none) and the trip state (0 heading to the
 * pickup, 2 at the pickup).
 */
public class MapLatLngEvent {

    public double slat;
    public double slng;
    public double tlat;
    public double tlng;
    public double elat;
    public double elng;
    public String wayPoint;
    public int state;

    public MapLatLngEvent(double slat, double slng, double tlat, double tlng, double elat, double elng, String wayPoint, int state) {
        this.slat = slat;
        this.slng = slng;
        this.tlat = tlat;
        this.tlng = tlng;
        this.elat = elat;
        this.elng = elng;
        this.wayPoint = wayPoint;
        this.state = state;
    }
}

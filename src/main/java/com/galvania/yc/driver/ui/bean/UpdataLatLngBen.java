package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The driver's own position, posted on EventBus by the location service.
 */
public class UpdataLatLngBen implements Serializable {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}

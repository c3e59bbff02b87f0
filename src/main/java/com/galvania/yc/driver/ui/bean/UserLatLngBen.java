package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The passenger's live position, posted on EventBus when the websocket brings it.
 */
public class UserLatLngBen implements Serializable {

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

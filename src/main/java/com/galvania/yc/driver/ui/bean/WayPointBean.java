/*
 * Serializable holder for one waypoint, filled and read only through plain accessors with no
 * checks or conversion.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One waypoint of an order's route, parsed from the order's wayPoint JSON.
 */
public class WayPointBean implements Serializable {

    /**
     * Unset coordinates read 0.0, which is a real map position rather than a marker of absence.
     */
    private double latitude;
    private double longitude;
    private String name;
    /**
     * Kept exactly as given; this class does no ordering by it.
     */
    private int sort;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

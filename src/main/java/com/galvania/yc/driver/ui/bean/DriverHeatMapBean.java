/*
 * Carries one map point as a single string; splitting it into numbers is left to whoever reads it,
 * and an unset value stays null.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One heat-map point, as "lng,lat" text.
 */
public class DriverHeatMapBean implements Serializable {

    private String lnglat;

    public String getLnglat() {
        return lnglat;
    }

    public void setLnglat(String lnglat) {
        this.lnglat = lnglat;
    }
}

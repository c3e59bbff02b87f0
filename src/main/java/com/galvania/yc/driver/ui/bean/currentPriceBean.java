package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The running fare of a trip: distance so far (metres), time so far and the price.
 */
public class currentPriceBean implements Serializable {

    private int distance;
    private String totalTime;
    private String price;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

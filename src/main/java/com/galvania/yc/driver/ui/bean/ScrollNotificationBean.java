package com.galvania.yc.driver.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of the scrolling announcement: a driver of a city and what they earned. The server names
 * the keys cityName/driverName/amount; the built-in fallback list uses city/name/income.
 */
public class ScrollNotificationBean implements Serializable {

    @SerializedName(value = "cityName", alternate = {"city"})
    private String cityName;
    @SerializedName(value = "driverName", alternate = {"name"})
    private String driverName;
    @SerializedName(value = "amount", alternate = {"income"})
    private String amount;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

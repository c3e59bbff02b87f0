/*
 * Serializable holder for one rent application, filled and read only through plain accessors with
 * no checks.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The driver's rent application: city, company and the mobile number given.
 */
public class zuCarBean implements Serializable {

    /**
     * The city code and the city name are stored independently, and so are the company id and
     * name, so nothing here keeps each pair consistent.
     */
    private String cityCode;
    private String cityName;
    private String companyId;
    private String companyName;
    /**
     * The mobile number stays a free string with no format check.
     */
    private String mobilephone;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }
}

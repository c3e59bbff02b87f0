package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One fare rule of a city for a kind of day (dateType).
 */
public class PricingRulesBean implements Serializable {

    private int dateType;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }
}

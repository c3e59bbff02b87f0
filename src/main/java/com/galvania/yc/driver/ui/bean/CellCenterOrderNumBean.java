/*
 * Pairs two ints, a nearKm value and an order count, with plain accessors; both read 0 until set,
 * so unset looks like zero orders.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class CellCenterOrderNumBean implements Serializable {

    private int nearKm;
    private int orderNum;

    public int getNearKm() {
        return nearKm;
    }

    public void setNearKm(int nearKm) {
        this.nearKm = nearKm;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}

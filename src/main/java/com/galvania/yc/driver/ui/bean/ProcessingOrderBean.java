/*
 * Holds a summary of one order in progress: its id, type, status, service type, car number and
 * accept time, plus four fields typed as Object. Those Object fields take whatever value is
 * assigned, and the sample above shows all four as null, so callers must check for null and for
 * the runtime type before casting. Java serialization of an instance succeeds only if every
 * assigned field value is itself serializable.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the members breaks reading back instances
 * serialized earlier.
 */
public class ProcessingOrderBean implements Serializable {

    /**
     * orderType : 1
     * orderStatus : 6
     * trid : null
     * estimatedStartAddress : null
     * estimatedDestinationAddress : null
     * destinationNewAddress : null
     * serviceType : 2
     */

    private String id;
    private int orderType;
    private int orderStatus;
    /**
     * Unlike OrderBean's int trid, this field is an Object, so it has no default of 0 and stays
     * null when unset.
     */
    private Object trid;
    private Object estimatedStartAddress;
    private Object estimatedDestinationAddress;
    private Object destinationNewAddress;
    private String carNum;
    /**
     * The accept time stays a plain string; nothing here parses or compares it.
     */
    private String acceptTime;
    private int serviceType;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Object getTrid() {
        return trid;
    }

    public void setTrid(Object trid) {
        this.trid = trid;
    }

    public Object getEstimatedStartAddress() {
        return estimatedStartAddress;
    }

    public void setEstimatedStartAddress(Object estimatedStartAddress) {
        this.estimatedStartAddress = estimatedStartAddress;
    }

    public Object getEstimatedDestinationAddress() {
        return estimatedDestinationAddress;
    }

    public void setEstimatedDestinationAddress(Object estimatedDestinationAddress) {
        this.estimatedDestinationAddress = estimatedDestinationAddress;
    }

    public Object getDestinationNewAddress() {
        return destinationNewAddress;
    }

    public void setDestinationNewAddress(Object destinationNewAddress) {
        this.destinationNewAddress = destinationNewAddress;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}

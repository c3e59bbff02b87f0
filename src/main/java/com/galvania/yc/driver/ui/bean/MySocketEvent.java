/*
 * Builds an outgoing position frame in two levels: the outer bean carries a numeric type and a
 * user id, and a nested DataBean carries the coordinates, heading, order and trip ids. Coordinates
 * and heading are strings, so the sender must format numbers before setting them.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * A position report the driver sends over the websocket.
 */
public class MySocketEvent implements Serializable {

    private int type;
    private String userId;
    private DataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The position, heading and order of the report. */
    public static class DataBean implements Serializable {

        /**
         * isUpdate is a boxed Integer, so it stays null until set, while the outer int type reads
         * 0.
         */
        private Integer isUpdate;
        private String trueHeading;
        private String driverId;
        private String driverLat;
        private String driverLon;
        private String isStored;
        private String orderId;
        private String trId;

        /**
         * isUpdate, trueHeading, driverLat, driverLon and isStored have setters but no getters, so
         * code outside the class can write them but cannot read them back through this class.
         */
        public void setIsUpdate(Integer isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setTrueHeading(String trueHeading) {
            this.trueHeading = trueHeading;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public void setDriverLat(String driverLat) {
            this.driverLat = driverLat;
        }

        public void setDriverLon(String driverLon) {
            this.driverLon = driverLon;
        }

        public void setIsStored(String isStored) {
            this.isStored = isStored;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTrId() {
            return trId;
        }

        public void setTrId(String trId) {
            this.trId = trId;
        }
    }
}

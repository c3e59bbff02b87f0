/*
 * Builds an outgoing chat frame in two levels: the outer bean holds a numeric type and a user id,
 * and a nested DataBean holds the message with the ids of both sides and the order. The type is a
 * plain int with no value set here, so it reads 0 until setType is called.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * A chat message the driver sends over the websocket (type 17).
 */
public class MsgSocketEvent implements Serializable {

    /**
     * The outer userId is separate from DataBean.userId; setting one leaves the other unchanged,
     * so both must be filled where both are wanted.
     */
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

    /** The message itself. */
    public static class DataBean implements Serializable {

        private String userId;
        private String driverId;
        private String msgContent;
        /**
         * orderType is an int and reads 0 when never set, unlike the string ids, which stay null.
         */
        private int orderType;
        private String orderId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}

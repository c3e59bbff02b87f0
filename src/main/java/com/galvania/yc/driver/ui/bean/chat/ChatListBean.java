/*
 * Serializable holder for one conversation row, filled and read only through plain accessors with
 * no checks.
 */
package com.galvania.yc.driver.ui.bean.chat;

import java.io.Serializable;

/**
 * One conversation with a passenger: who, which order, the last message, its time and the unread
 * count.
 */
public class ChatListBean implements Serializable {

    /**
     * The user and order ids are kept separately, so two rows with the same user but different
     * orders count as different conversations.
     */
    private String userId;
    private String orderId;
    private String userName;
    private String msgContent;
    /**
     * An int, so an absent count reads 0. Setting it touches neither msgContent nor createTime,
     * and each must be updated on its own.
     */
    private int unReadNum;
    /**
     * The time of the last message stays an unparsed string, so ordering rows by recency needs
     * parsing.
     */
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

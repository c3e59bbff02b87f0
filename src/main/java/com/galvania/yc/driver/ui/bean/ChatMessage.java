package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One chat line of an order: who sent it (1 driver, 2 passenger), the text and the time. Also
 * posted on EventBus when the socket brings a passenger message.
 */
public class ChatMessage implements Serializable {

    private int senderType;
    private String msgContent;
    private String createTime;

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

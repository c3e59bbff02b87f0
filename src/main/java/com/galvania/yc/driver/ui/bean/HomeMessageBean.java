package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The whole answer of the unread-message count: code "00000" on success and the count as data.
 */
public class HomeMessageBean implements Serializable {

    private String code;
    private String msg;
    private int data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}

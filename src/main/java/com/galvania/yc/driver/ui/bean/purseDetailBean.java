/*
 * Serializable holder for one wallet movement, filled and read only through plain accessors with
 * no checks.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One wallet movement: type 1 income, 2 expense.
 */
public class purseDetailBean implements Serializable {

    /**
     * An absent type reads 0, which is neither income nor expense, so display code needs a
     * fallback for it.
     */
    private int type;
    /**
     * The amount stays a string, so any sign or total has to be worked out by parsing it.
     */
    private String amountMoney;
    private String title;
    private String createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(String amountMoney) {
        this.amountMoney = amountMoney;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

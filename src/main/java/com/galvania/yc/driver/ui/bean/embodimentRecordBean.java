/*
 * Serializable holder for one withdrawal entry, filled and read only through plain accessors with
 * no checks.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One withdrawal of the driver: amount, time, state (1-4) and the refusal reason.
 */
public class embodimentRecordBean implements Serializable {

    private String title;
    private String createTime;
    /**
     * The amount stays a string, so arithmetic or totals need parsing, and its format is whatever
     * was set.
     */
    private String withdrawalAmount;
    /**
     * An absent state reads 0, which is outside the 1 to 4 range listed above.
     */
    private int state;
    /**
     * The reason is only expected to be meaningful for a refused withdrawal, but nothing here ties
     * it to the state.
     */
    private String reason;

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

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(String withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

/*
 * Holds work totals, with order counts as ints and amounts and online time as strings, each behind
 * plain accessors. Fields are declared between their accessors, which has no effect on behaviour.
 * Count fields read 0 when never set and string fields read null, so callers must handle both
 * forms of absence.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class WorkStatisticsBean implements Serializable {

    /**
     * accumulatedAmount : 38.42
     * accumulatedOnlineTime : 58.12
     * accumulatedOrderNum : 5
     * completedOrderNum:5,
     * complaintOrderNumber:5,
     * entryAmount:8
     */

    private int complaintOrderNumber;

    public int getComplaintOrderNumber() {
        return complaintOrderNumber;
    }

    public void setComplaintOrderNumber(int complaintOrderNumber) {
        this.complaintOrderNumber = complaintOrderNumber;
    }

    private int completedOrderNum;

    public int getCompletedOrderNum() {
        return completedOrderNum;
    }

    public void setCompletedOrderNum(int completedOrderNum) {
        this.completedOrderNum = completedOrderNum;
    }

    /**
     * Stored as a String even though the sample shows a bare number, so decimal amounts keep their
     * text form here with no rounding.
     */
    private String entryAmount;

    public String getEntryAmount() {
        return entryAmount;
    }

    public void setEntryAmount(String entryAmount) {
        this.entryAmount = entryAmount;
    }

    private String accumulatedAmount;
    private String accumulatedOnlineTime;
    /**
     * Kept separately from completedOrderNum; nothing here relates or checks the two counts
     * against each other.
     */
    private int accumulatedOrderNum;

    public String getAccumulatedAmount() {
        return accumulatedAmount;
    }

    public void setAccumulatedAmount(String accumulatedAmount) {
        this.accumulatedAmount = accumulatedAmount;
    }

    public String getAccumulatedOnlineTime() {
        return accumulatedOnlineTime;
    }

    public void setAccumulatedOnlineTime(String accumulatedOnlineTime) {
        this.accumulatedOnlineTime = accumulatedOnlineTime;
    }

    public int getAccumulatedOrderNum() {
        return accumulatedOrderNum;
    }

    public void setAccumulatedOrderNum(int accumulatedOrderNum) {
        this.accumulatedOrderNum = accumulatedOrderNum;
    }
}

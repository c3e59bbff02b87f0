/*
 * Serializable holder for one violation record and its appeal details, filled and read only
 * through plain accessors with no checks or conversion. The numeric fields default to 0 when
 * absent and the strings to null.
 */
package com.galvania.yc.driver.ui.bean.appeal;

import java.io.Serializable;

/**
 * One violation recorded against the driver, with what is needed to appeal it.
 */
public class AppealInfoBean implements Serializable {

    private String id;
    /**
     * The text label and the numeric violationType are stored independently, so nothing here keeps
     * them in agreement.
     */
    private String violationTypeStr;
    private int violationType;
    /**
     * Every time in this class, including the appeal deadline, is an unparsed string, so any
     * comparison or countdown must parse it first.
     */
    private String createTime;
    private String reportContent;
    private String orderTime;
    private String startAddress;
    private String destinationAddress;
    private String expireTime;
    /**
     * An int flag rather than a boolean, so an absent value reads 0 and any other number is passed
     * through unchanged.
     */
    private int isAppealed;
    /**
     * A single string, and this class defines no format for packing several images into it.
     */
    private String reportImg;
    /**
     * These ids link the record to its driver, order and company, and are kept as strings.
     */
    private String driverId;
    /**
     * The orderId, together with the order time and both addresses, lets the record be shown
     * without loading the order itself.
     */
    private String orderId;
    private String companyId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViolationTypeStr() {
        return violationTypeStr;
    }

    public void setViolationTypeStr(String violationTypeStr) {
        this.violationTypeStr = violationTypeStr;
    }

    public int getViolationType() {
        return violationType;
    }

    public void setViolationType(int violationType) {
        this.violationType = violationType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getIsAppealed() {
        return isAppealed;
    }

    public void setIsAppealed(int isAppealed) {
        this.isAppealed = isAppealed;
    }

    public String getReportImg() {
        return reportImg;
    }

    public void setReportImg(String reportImg) {
        this.reportImg = reportImg;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}

/*
 * Carries a driver's online ride-hailing certificate record (issuing body, number, three dates and
 * a photo) together with review state, rejection reason and content photo. Every field is
 * independent, so setters may be called in any order and each getter returns exactly what was last
 * set, or the default. Unlike the insurance record alongside it, certifyType here is a primitive
 * int, while id and state remain boxed and may be null.
 */
package com.galvania.yc.driver.ui.bean.documents;

import java.io.Serializable;

public class DriverOnlineBean implements Serializable {

    /**
     * 认证类型
     */
    private int certifyType;
    /**
     * 网络约车驾驶员资格证机构
     */
    private String driverOnlineHailingCertificateMechanism;
    /**
     * 网络约车驾驶员资格证号
     */
    private String driverOnlineHailingCertificateNumber;
    /**
     * 网络约车驾驶员资格证过有效期限
     */
    private String driverOnlineHailingCertificateOff;
    /**
     * 网络约车驾驶员资格证有效期限
     */
    private String driverOnlineHailingCertificateOn;
    /**
     * 网络约车驾驶员资格证初次有效期限
     */
    private String onlineHailingCertificateFirstOn;
    /**
     * 网络约车驾驶员资格证照片
     */
    private String driverOnlineHailingCertificatePhoto;
    /**
     * 驾驶员ID
     */
    private Integer id;
    /**
     * 驳回理由
     */
    private String reason;
    /**
     * 内容照片
     */
    private String contentPhoto;
    /**
     * 审核状态
     */
    private Integer state;
    /**
     * 不经过审核的字段列表
     */
    private String updateFieldList;

    /**
     * Because certifyType is a primitive int, it reads 0 when never set and cannot hold null,
     * unlike the Integer certifyType of DriverInsuranceBean. Copying a null from there into
     * setCertifyType throws NullPointerException on unboxing.
     */
    public int getCertifyType() {
        return certifyType;
    }

    public void setCertifyType(int certifyType) {
        this.certifyType = certifyType;
    }

    public String getDriverOnlineHailingCertificateMechanism() {
        return driverOnlineHailingCertificateMechanism;
    }

    public void setDriverOnlineHailingCertificateMechanism(String driverOnlineHailingCertificateMechanism) {
        this.driverOnlineHailingCertificateMechanism = driverOnlineHailingCertificateMechanism;
    }

    public String getDriverOnlineHailingCertificateNumber() {
        return driverOnlineHailingCertificateNumber;
    }

    public void setDriverOnlineHailingCertificateNumber(String driverOnlineHailingCertificateNumber) {
        this.driverOnlineHailingCertificateNumber = driverOnlineHailingCertificateNumber;
    }

    public String getDriverOnlineHailingCertificateOff() {
        return driverOnlineHailingCertificateOff;
    }

    /**
     * The Off, On and FirstOn dates are raw strings. No parsing, ordering or expiry check happens
     * here, so an Off date earlier than On is kept as given.
     */
    public void setDriverOnlineHailingCertificateOff(String driverOnlineHailingCertificateOff) {
        this.driverOnlineHailingCertificateOff = driverOnlineHailingCertificateOff;
    }

    public String getDriverOnlineHailingCertificateOn() {
        return driverOnlineHailingCertificateOn;
    }

    public void setDriverOnlineHailingCertificateOn(String driverOnlineHailingCertificateOn) {
        this.driverOnlineHailingCertificateOn = driverOnlineHailingCertificateOn;
    }

    public String getOnlineHailingCertificateFirstOn() {
        return onlineHailingCertificateFirstOn;
    }

    public void setOnlineHailingCertificateFirstOn(String onlineHailingCertificateFirstOn) {
        this.onlineHailingCertificateFirstOn = onlineHailingCertificateFirstOn;
    }

    public String getDriverOnlineHailingCertificatePhoto() {
        return driverOnlineHailingCertificatePhoto;
    }

    /**
     * The photo is held as a string, not image data, and is stored without any check.
     */
    public void setDriverOnlineHailingCertificatePhoto(String driverOnlineHailingCertificatePhoto) {
        this.driverOnlineHailingCertificatePhoto = driverOnlineHailingCertificatePhoto;
    }

    /**
     * id is a boxed Integer and reads null until set.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getContentPhoto() {
        return contentPhoto;
    }

    public void setContentPhoto(String contentPhoto) {
        this.contentPhoto = contentPhoto;
    }

    public Integer getState() {
        return state;
    }

    /**
     * state accepts null. Code that unboxes it to int must test for null first or get a
     * NullPointerException.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public String getUpdateFieldList() {
        return updateFieldList;
    }

    /**
     * Kept as one string exactly as set. Nothing here splits it into names or checks them against
     * this class's fields.
     */
    public void setUpdateFieldList(String updateFieldList) {
        this.updateFieldList = updateFieldList;
    }
}

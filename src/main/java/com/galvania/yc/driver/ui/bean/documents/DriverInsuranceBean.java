/*
 * Stores one driver insurance document record as independent mutable properties: each setter keeps
 * its argument unchanged and each getter returns it, with no checks or conversion. Dates, photos
 * and review data stay plain strings. Every field is a String, Integer or int, so Java
 * serialization can write whole instances.
 */
package com.galvania.yc.driver.ui.bean.documents;

import java.io.Serializable;

public class DriverInsuranceBean implements Serializable {
    /**
     * id is a boxed Integer, so a record whose id was never set reads back null rather than 0.
     */
    private Integer id;
    private String insurancePhoto;//保险证件照
    private String licensePlate;//车牌号
    private String insuranceCompany;//保险公司
    /**
     * Both insurance dates are free strings; nothing here parses them or checks that insuranceOn
     * comes before insuranceOff.
     */
    private String insuranceOn;//投保时间
    private String insuranceOff;//保险截止时间

    /**
     * 证件类型
     */
    private int type;
    /**
     * 审核状态
     */
    private Integer state;

    /**
     * 认证类型
     */
    private Integer certifyType;
    /**
     * 驳回理由
     */
    private String reason;
    /**
     * 内容照片
     */
    private String contentPhoto;
    /**
     * 不经过审核的字段列表
     */
    private String updateFieldList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getInsurancePhoto() {
        return insurancePhoto;
    }

    public void setInsurancePhoto(String insurancePhoto) {
        this.insurancePhoto = insurancePhoto;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getInsuranceOn() {
        return insuranceOn;
    }

    public void setInsuranceOn(String insuranceOn) {
        this.insuranceOn = insuranceOn;
    }

    public String getInsuranceOff() {
        return insuranceOff;
    }

    public void setInsuranceOff(String insuranceOff) {
        this.insuranceOff = insuranceOff;
    }

    /**
     * type is a primitive int, so an unset type reads 0, while unset state and certifyType read
     * null.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null until set, and unboxing that null into an int, for example in a comparison with
     * an int literal, throws NullPointerException.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getCertifyType() {
        return certifyType;
    }

    public void setCertifyType(Integer certifyType) {
        this.certifyType = certifyType;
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

    public String getUpdateFieldList() {
        return updateFieldList;
    }

    /**
     * The whole field list is held as one string; nothing here splits it or checks its format.
     */
    public void setUpdateFieldList(String updateFieldList) {
        this.updateFieldList = updateFieldList;
    }
}

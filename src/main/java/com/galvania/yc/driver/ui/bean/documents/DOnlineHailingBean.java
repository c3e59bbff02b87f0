/*
 * Holds the onlineHailingCertificate fields together with car color, seat count, a certify type, a
 * state, a reason, a content photo and an update field list, each read and written through its own
 * accessor pair. Nothing is validated or derived, and because the class is Serializable a whole
 * instance can pass through Java object serialization.
 */
package com.galvania.yc.driver.ui.bean.documents;

import java.io.Serializable;

public class DOnlineHailingBean implements Serializable {

    /**
     * carColor, seatsNum and the certificate fields have the same names and types as in
     * CarInfoBean, so values can move between the two by matching accessors.
     */
    private String carColor;
    private int certifyType;
    /**
     * id and state are Integer and can be null when absent, while certifyType and seatsNum are int
     * and read 0 if never set.
     */
    private Integer id;
    private String onlineHailingCertificateMechanism;
    private String onlineHailingCertificateOff;
    private String onlineHailingCertificateOn;
    private String onlineHailingCertificatePhoto;
    private String onlineHailingCertificationNumber;
    private int seatsNum;
    /**
     * A null state returned by getState throws NullPointerException if it is unboxed straight into
     * an int.
     */
    private Integer state;
    private String reason;
    private String contentPhoto;
    /**
     * updateFieldList is one String; no splitting or parsing happens here, so any list structure
     * inside it is handled by callers.
     */
    private String updateFieldList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOnlineHailingCertificatePhoto() {
        return onlineHailingCertificatePhoto;
    }

    public void setOnlineHailingCertificatePhoto(String onlineHailingCertificatePhoto) {
        this.onlineHailingCertificatePhoto = onlineHailingCertificatePhoto;
    }

    public String getOnlineHailingCertificationNumber() {
        return onlineHailingCertificationNumber;
    }

    public void setOnlineHailingCertificationNumber(String onlineHailingCertificationNumber) {
        this.onlineHailingCertificationNumber = onlineHailingCertificationNumber;
    }

    public String getOnlineHailingCertificateMechanism() {
        return onlineHailingCertificateMechanism;
    }

    public void setOnlineHailingCertificateMechanism(String onlineHailingCertificateMechanism) {
        this.onlineHailingCertificateMechanism = onlineHailingCertificateMechanism;
    }

    public int getSeatsNum() {
        return seatsNum;
    }

    public void setSeatsNum(int seatsNum) {
        this.seatsNum = seatsNum;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getOnlineHailingCertificateOn() {
        return onlineHailingCertificateOn;
    }

    public void setOnlineHailingCertificateOn(String onlineHailingCertificateOn) {
        this.onlineHailingCertificateOn = onlineHailingCertificateOn;
    }

    public String getOnlineHailingCertificateOff() {
        return onlineHailingCertificateOff;
    }

    public void setOnlineHailingCertificateOff(String onlineHailingCertificateOff) {
        this.onlineHailingCertificateOff = onlineHailingCertificateOff;
    }

    public int getCertifyType() {
        return certifyType;
    }

    public void setCertifyType(int certifyType) {
        this.certifyType = certifyType;
    }

    public Integer getState() {
        return state;
    }

    /**
     * setState(null) is accepted and clears the value.
     */
    public void setState(Integer state) {
        this.state = state;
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

    public void setUpdateFieldList(String updateFieldList) {
        this.updateFieldList = updateFieldList;
    }
}

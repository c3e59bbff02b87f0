/*
 * Stores identity values: a card number, photo and back page strings, On and Off strings, a name,
 * gender, nation, contact address and birthday string, plus a state, reason, content photo and
 * update field list. Each field is private, with a matching getter and setter that only return or
 * store it. The class does not implement Serializable, unlike CarInfoBean and DOnlineHailingBean
 * in the same package.
 */
package com.galvania.yc.driver.ui.bean.documents;

public class DriverIdentityBean {

    /**
     * certifyType is declared as Object, so getCertifyType returns whatever was set, and a caller
     * must check its runtime type before casting; a wrong cast throws ClassCastException.
     */
    private Object certifyType;
    /**
     * id is a String here, as in CarInfoBean.
     */
    private String id;
    private String identifyCard;
    private String identityBackPage;
    private String identityOff;
    private String identityOn;
    private String identityPhoto;
    private String realName;
    private Integer state;
    private String reason;
    private String contentPhoto;
    private String updateFieldList;
    private String driverContactAddress;
    private String driverNation;
    /**
     * gender is an int that reads 0 until set and accepts any value; state, by contrast, is an
     * Integer and stays null when unset.
     */
    private int gender;
    /**
     * The birthday, identityOn and identityOff values are strings stored without parsing or format
     * checks.
     */
    private String driverBirthdayTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
    public String getDriverNation() {
        return driverNation;
    }

    public void setDriverNation(String driverNation) {
        this.driverNation = driverNation;
    }

    public String getDriverContactAddress() {
        return driverContactAddress;
    }

    public void setDriverContactAddress(String driverContactAddress) {
        this.driverContactAddress = driverContactAddress;
    }

    public String getIdentifyCard() {
        return identifyCard;
    }

    public void setIdentifyCard(String identifyCard) {
        this.identifyCard = identifyCard;
    }

    public String getIdentityPhoto() {
        return identityPhoto;
    }

    public void setIdentityPhoto(String identityPhoto) {
        this.identityPhoto = identityPhoto;
    }

    public String getIdentityBackPage() {
        return identityBackPage;
    }

    public void setIdentityBackPage(String identityBackPage) {
        this.identityBackPage = identityBackPage;
    }

    public String getIdentityOn() {
        return identityOn;
    }

    public void setIdentityOn(String identityOn) {
        this.identityOn = identityOn;
    }

    public String getIdentityOff() {
        return identityOff;
    }

    public void setIdentityOff(String identityOff) {
        this.identityOff = identityOff;
    }

    public String getDriverBirthdayTime() {
        return driverBirthdayTime;
    }

    public void setDriverBirthdayTime(String driverBirthdayTime) {
        this.driverBirthdayTime = driverBirthdayTime;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Object getCertifyType() {
        return certifyType;
    }

    public void setCertifyType(Object certifyType) {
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
     * Like the other setters, it keeps the passed reference as is, null included, and replaces any
     * earlier value.
     */
    public void setUpdateFieldList(String updateFieldList) {
        this.updateFieldList = updateFieldList;
    }
}

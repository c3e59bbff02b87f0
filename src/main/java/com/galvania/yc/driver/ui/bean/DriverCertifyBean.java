package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The driver's certification as the server holds it: audit state, identity card, driving licence
 * and the joined company.
 */
public class DriverCertifyBean implements Serializable {

    private int drivingState;
    private String driverAuditorContent;
    private String driverContentPhoto;
    private String drivingLicensePhoto;
    private String drivingLicenseDeputyPage;
    private String drivingLicenseCard;
    private String approvedDrivingModel;
    private String driverLicenseOn;
    private String driverLicenseOff;
    private String recieveDate;
    private String identityPhoto;
    private String identityBackPage;
    private String realName;
    private int gender;
    private String driverBirthdayTime;
    private String driverNation;
    private String driverContactAddress;
    private String identityOn;
    private String identityOff;
    private String identifyCard;
    private String cityName;
    private String companyName;
    private String cityCode;
    private String companyId;

    public int getDrivingState() {
        return drivingState;
    }

    public void setDrivingState(int drivingState) {
        this.drivingState = drivingState;
    }

    public String getDriverAuditorContent() {
        return driverAuditorContent;
    }

    public void setDriverAuditorContent(String driverAuditorContent) {
        this.driverAuditorContent = driverAuditorContent;
    }

    public String getDriverContentPhoto() {
        return driverContentPhoto;
    }

    public void setDriverContentPhoto(String driverContentPhoto) {
        this.driverContentPhoto = driverContentPhoto;
    }

    public String getDrivingLicensePhoto() {
        return drivingLicensePhoto;
    }

    public void setDrivingLicensePhoto(String drivingLicensePhoto) {
        this.drivingLicensePhoto = drivingLicensePhoto;
    }

    public String getDrivingLicenseDeputyPage() {
        return drivingLicenseDeputyPage;
    }

    public void setDrivingLicenseDeputyPage(String drivingLicenseDeputyPage) {
        this.drivingLicenseDeputyPage = drivingLicenseDeputyPage;
    }

    public String getDrivingLicenseCard() {
        return drivingLicenseCard;
    }

    public void setDrivingLicenseCard(String drivingLicenseCard) {
        this.drivingLicenseCard = drivingLicenseCard;
    }

    public String getApprovedDrivingModel() {
        return approvedDrivingModel;
    }

    public void setApprovedDrivingModel(String approvedDrivingModel) {
        this.approvedDrivingModel = approvedDrivingModel;
    }

    public String getDriverLicenseOn() {
        return driverLicenseOn;
    }

    public void setDriverLicenseOn(String driverLicenseOn) {
        this.driverLicenseOn = driverLicenseOn;
    }

    public String getDriverLicenseOff() {
        return driverLicenseOff;
    }

    public void setDriverLicenseOff(String driverLicenseOff) {
        this.driverLicenseOff = driverLicenseOff;
    }

    public String getRecieveDate() {
        return recieveDate;
    }

    public void setRecieveDate(String recieveDate) {
        this.recieveDate = recieveDate;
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

    public String getDriverBirthdayTime() {
        return driverBirthdayTime;
    }

    public void setDriverBirthdayTime(String driverBirthdayTime) {
        this.driverBirthdayTime = driverBirthdayTime;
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

    public String getIdentifyCard() {
        return identifyCard;
    }

    public void setIdentifyCard(String identifyCard) {
        this.identifyCard = identifyCard;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}

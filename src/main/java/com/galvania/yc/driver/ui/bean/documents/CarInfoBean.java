/*
 * Holds one vehicle record as 37 private fields: vehicle identity and registration details, photo
 * strings, an online hailing certificate group, and three insurance groups that each have a plate,
 * photo, company, On and Off string, plus a seat count and a state. Each field has one getter
 * returning the stored value and one setter replacing it, and no method touches a second field, so
 * calls may come in any order and nothing is derived or validated. Every field is String or int,
 * so Serializable lets a whole instance go through Java object serialization.
 */
package com.galvania.yc.driver.ui.bean.documents;

import java.io.Serializable;

/**
 * Thirty-five fields are String and start null; seatsNum and state are int and start at 0, so for
 * these two an unset value cannot be told apart from an explicit zero.
 */
public class CarInfoBean implements Serializable {

    private String carColor;
    private String carPhoto;
    /**
     * The Commerical spelling carries into the accessor names, so renaming a field also changes
     * the bean property name that any name-based mapping sees.
     */
    private String commericalInsuranceCompany;
    private String commericalInsuranceOff;
    private String commericalInsuranceOn;
    private String commericalInsurancePhoto;
    private String commericalLicensePlate;
    private String compulsoryLicensePlate;
    /**
     * The compulsory group uses CompulsoryTrafficInsurance in its photo, company, On and Off names
     * but only Compulsory in its plate name; in the other two groups the plate shares the group
     * prefix.
     */
    private String compulsoryTrafficInsuranceCompany;
    private String compulsoryTrafficInsuranceOff;
    private String compulsoryTrafficInsuranceOn;
    private String compulsoryTrafficInsurancePhoto;
    /**
     * Both registration times are kept as plain strings; this class does no date parsing or format
     * check, so whatever text is set comes back unchanged.
     */
    private String drivingLicenseIssuanceTime;
    private String drivingLicenseRegistrationTime;
    private String drivingPermitDeputyPage;
    private String drivingPermitPhoto;
    private String engineNumber;
    /**
     * The id is a String here, while insureCertifyBean uses int and DOnlineHailingBean uses
     * Integer, so moving an id between them needs an explicit conversion.
     */
    private String id;
    private String liabilityInsuranceCompany;
    private String liabilityInsuranceOff;
    private String liabilityInsuranceOn;
    private String liabilityInsurancePhoto;
    private String liabilityLicensePlate;
    private String licensePlate;
    /**
     * The certificate group holds three separate strings, FistOn, On and Off; no method compares
     * them, so any combination is stored as given.
     */
    private String onlineHailingCertificateFistOn;
    private String onlineHailingCertificateMechanism;
    private String onlineHailingCertificateOff;
    private String onlineHailingCertificateOn;
    private String onlineHailingCertificatePhoto;
    private String onlineHailingCertificationNumber;
    private String ownerName;
    /**
     * Any int is accepted, including zero or a negative count, because setSeatsNum assigns without
     * a check.
     */
    private int seatsNum;
    private String vehicleBrand;
    private String vehicleIdentificationNumber;
    private String vehicleType;
    private String useNature;
    /**
     * A plain int with no range check; this class gives no meaning to any particular value.
     */
    private int state;

    /**
     * The accessors follow a different order from the field list, which has no effect because each
     * pair works on its own field alone.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDrivingPermitPhoto() {
        return drivingPermitPhoto;
    }

    /**
     * Setters store the reference passed in, null included, and a later call simply overwrites the
     * earlier value.
     */
    public void setDrivingPermitPhoto(String drivingPermitPhoto) {
        this.drivingPermitPhoto = drivingPermitPhoto;
    }

    public String getDrivingPermitDeputyPage() {
        return drivingPermitDeputyPage;
    }

    public void setDrivingPermitDeputyPage(String drivingPermitDeputyPage) {
        this.drivingPermitDeputyPage = drivingPermitDeputyPage;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getUseNature() {
        return useNature;
    }

    public void setUseNature(String useNature) {
        this.useNature = useNature;
    }

    /**
     * Photo fields such as this one hold only a String, so the class keeps no image data itself
     * and does not check the text's form.
     */
    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getVehicleIdentificationNumber() {
        return vehicleIdentificationNumber;
    }

    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        this.vehicleIdentificationNumber = vehicleIdentificationNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getDrivingLicenseIssuanceTime() {
        return drivingLicenseIssuanceTime;
    }

    public void setDrivingLicenseIssuanceTime(String drivingLicenseIssuanceTime) {
        this.drivingLicenseIssuanceTime = drivingLicenseIssuanceTime;
    }

    public String getDrivingLicenseRegistrationTime() {
        return drivingLicenseRegistrationTime;
    }

    public void setDrivingLicenseRegistrationTime(String drivingLicenseRegistrationTime) {
        this.drivingLicenseRegistrationTime = drivingLicenseRegistrationTime;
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

    /**
     * Example: after setSeatsNum(5) this returns 5; with no call it returns 0, the int default.
     */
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

    public String getOnlineHailingCertificateFistOn() {
        return onlineHailingCertificateFistOn;
    }

    public void setOnlineHailingCertificateFistOn(String onlineHailingCertificateFistOn) {
        this.onlineHailingCertificateFistOn = onlineHailingCertificateFistOn;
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

    /**
     * In each insurance group the plate, photo, company, On and Off values are independent fields,
     * so setting one leaves the other four as they were.
     */
    public String getCommericalLicensePlate() {
        return commericalLicensePlate;
    }

    public void setCommericalLicensePlate(String commericalLicensePlate) {
        this.commericalLicensePlate = commericalLicensePlate;
    }

    public String getCommericalInsurancePhoto() {
        return commericalInsurancePhoto;
    }

    public void setCommericalInsurancePhoto(String commericalInsurancePhoto) {
        this.commericalInsurancePhoto = commericalInsurancePhoto;
    }

    public String getCommericalInsuranceCompany() {
        return commericalInsuranceCompany;
    }

    public void setCommericalInsuranceCompany(String commericalInsuranceCompany) {
        this.commericalInsuranceCompany = commericalInsuranceCompany;
    }

    /**
     * Example: setCommericalInsuranceOn("x") followed by this getter returns the same String
     * object "x"; since String is immutable, the caller cannot alter it through that reference.
     */
    public String getCommericalInsuranceOn() {
        return commericalInsuranceOn;
    }

    public void setCommericalInsuranceOn(String commericalInsuranceOn) {
        this.commericalInsuranceOn = commericalInsuranceOn;
    }

    public String getCommericalInsuranceOff() {
        return commericalInsuranceOff;
    }

    public void setCommericalInsuranceOff(String commericalInsuranceOff) {
        this.commericalInsuranceOff = commericalInsuranceOff;
    }

    public String getCompulsoryLicensePlate() {
        return compulsoryLicensePlate;
    }

    public void setCompulsoryLicensePlate(String compulsoryLicensePlate) {
        this.compulsoryLicensePlate = compulsoryLicensePlate;
    }

    public String getCompulsoryTrafficInsurancePhoto() {
        return compulsoryTrafficInsurancePhoto;
    }

    public void setCompulsoryTrafficInsurancePhoto(String compulsoryTrafficInsurancePhoto) {
        this.compulsoryTrafficInsurancePhoto = compulsoryTrafficInsurancePhoto;
    }

    public String getCompulsoryTrafficInsuranceCompany() {
        return compulsoryTrafficInsuranceCompany;
    }

    public void setCompulsoryTrafficInsuranceCompany(String compulsoryTrafficInsuranceCompany) {
        this.compulsoryTrafficInsuranceCompany = compulsoryTrafficInsuranceCompany;
    }

    public String getCompulsoryTrafficInsuranceOn() {
        return compulsoryTrafficInsuranceOn;
    }

    public void setCompulsoryTrafficInsuranceOn(String compulsoryTrafficInsuranceOn) {
        this.compulsoryTrafficInsuranceOn = compulsoryTrafficInsuranceOn;
    }

    public String getCompulsoryTrafficInsuranceOff() {
        return compulsoryTrafficInsuranceOff;
    }

    public void setCompulsoryTrafficInsuranceOff(String compulsoryTrafficInsuranceOff) {
        this.compulsoryTrafficInsuranceOff = compulsoryTrafficInsuranceOff;
    }

    /**
     * The liability group mirrors the commerical group field for field, and insureCertifyBean
     * declares the same fifteen insurance field names.
     */
    public String getLiabilityLicensePlate() {
        return liabilityLicensePlate;
    }

    public void setLiabilityLicensePlate(String liabilityLicensePlate) {
        this.liabilityLicensePlate = liabilityLicensePlate;
    }

    public String getLiabilityInsurancePhoto() {
        return liabilityInsurancePhoto;
    }

    public void setLiabilityInsurancePhoto(String liabilityInsurancePhoto) {
        this.liabilityInsurancePhoto = liabilityInsurancePhoto;
    }

    public String getLiabilityInsuranceCompany() {
        return liabilityInsuranceCompany;
    }

    public void setLiabilityInsuranceCompany(String liabilityInsuranceCompany) {
        this.liabilityInsuranceCompany = liabilityInsuranceCompany;
    }

    public String getLiabilityInsuranceOn() {
        return liabilityInsuranceOn;
    }

    public void setLiabilityInsuranceOn(String liabilityInsuranceOn) {
        this.liabilityInsuranceOn = liabilityInsuranceOn;
    }

    public String getLiabilityInsuranceOff() {
        return liabilityInsuranceOff;
    }

    public void setLiabilityInsuranceOff(String liabilityInsuranceOff) {
        this.liabilityInsuranceOff = liabilityInsuranceOff;
    }

    /**
     * DOnlineHailingBean and DriverIdentityBean hold state as an Integer that can be null, whereas
     * this getter always yields an int.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

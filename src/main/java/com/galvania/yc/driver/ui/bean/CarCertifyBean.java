/*
 * Holds one vehicle-and-driver certification record as a flat mutable bean: owner, plate, vehicle
 * identity, photos, permit dates, certificate details for both car and driver, plus a review state
 * and review content. Each field is read and written through its own getter and setter, except one
 * field that two accessor pairs share. Nothing validates or converts values. Because the class is
 * Serializable, every stored value, including those in Object fields, must be serializable too.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class CarCertifyBean implements Serializable {

    private String driverId;
    private String ownerName;
    private String licensePlate;
    private String vehicleBrand;
    private String vehicleType;
    private String engineNumber;
    private String vehicleIdentificationNumber;
    private String carColor;
    private String cityCode;
    /**
     * cityName is Object while cityCode beside it is a String, so readers must check the runtime
     * type before using cityName as text.
     */
    private Object cityName;
    /**
     * seatsNum defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int seatsNum;
    /**
     * Photo fields hold Strings only; no image data is loaded or checked here.
     */
    private String carPhoto;
    /**
     * This one field backs both getOnlineHailingCertificationNumber and
     * getOnlineHailingCertificateNumber, together with their setters. A write through either pair
     * is read back through both, so renaming the field means updating all four methods.
     */
    private Object onlineHailingCertificationNumber;
    private String drivingPermitPhoto;
    private String drivingPermitDeputyPage;
    /**
     * Date-like values are Strings with no enforced format, so parsing and comparison are left to
     * callers. Lexicographic order matches time order only when all values share one fixed-width
     * format.
     */
    private String drivingLicenseIssuanceTime;
    private String drivingLicenseRegistrationTime;
    private String useNature;
    private String onlineHailingCertificatePhoto;
    private String onlineHailingCertificateMechanism;
    /**
     * The first-issue value is Object, unlike the String on and off values beside it, so its
     * runtime type may differ from theirs.
     */
    private Object onlineHailingCertificateFirstOn;
    private String onlineHailingCertificateOn;
    private String onlineHailingCertificateOff;
    /**
     * The driver certificate fields mirror the car certificate fields but are stored
     * independently, so setting one group never changes the other.
     */
    private String driverOnlineHailingCertificatePhoto;
    private String driverOnlineHailingCertificateNumber;
    private String driverOnlineHailingCertificateMechanism;
    private String driverOnlineHailingCertificateOn;
    private String driverOnlineHailingCertificateOff;
    /**
     * Review state is an int whose meaning is not encoded here, and an unset instance reads 0.
     */
    private int state;
    /**
     * carAuditorContent and carContentPhoto are set independently of state, so nothing here ties
     * them to a particular review state.
     */
    private String carAuditorContent;
    private String carContentPhoto;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getVehicleIdentificationNumber() {
        return vehicleIdentificationNumber;
    }

    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        this.vehicleIdentificationNumber = vehicleIdentificationNumber;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public Object getCityName() {
        return cityName;
    }

    public void setCityName(Object cityName) {
        this.cityName = cityName;
    }

    public int getSeatsNum() {
        return seatsNum;
    }

    public void setSeatsNum(int seatsNum) {
        this.seatsNum = seatsNum;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public Object getOnlineHailingCertificationNumber() {
        return onlineHailingCertificationNumber;
    }

    public void setOnlineHailingCertificationNumber(Object onlineHailingCertificationNumber) {
        this.onlineHailingCertificationNumber = onlineHailingCertificationNumber;
    }

    public String getDrivingPermitPhoto() {
        return drivingPermitPhoto;
    }

    public void setDrivingPermitPhoto(String drivingPermitPhoto) {
        this.drivingPermitPhoto = drivingPermitPhoto;
    }

    public String getDrivingPermitDeputyPage() {
        return drivingPermitDeputyPage;
    }

    public void setDrivingPermitDeputyPage(String drivingPermitDeputyPage) {
        this.drivingPermitDeputyPage = drivingPermitDeputyPage;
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

    public String getUseNature() {
        return useNature;
    }

    public void setUseNature(String useNature) {
        this.useNature = useNature;
    }

    public String getOnlineHailingCertificatePhoto() {
        return onlineHailingCertificatePhoto;
    }

    public void setOnlineHailingCertificatePhoto(String onlineHailingCertificatePhoto) {
        this.onlineHailingCertificatePhoto = onlineHailingCertificatePhoto;
    }

    /**
     * Reads the same field as getOnlineHailingCertificationNumber. For example,
     * setOnlineHailingCertificationNumber("A1") followed by getOnlineHailingCertificateNumber()
     * returns "A1".
     */
    public Object getOnlineHailingCertificateNumber() {
        return onlineHailingCertificationNumber;
    }

    /**
     * Overwrites the shared field, replacing any value set through
     * setOnlineHailingCertificationNumber.
     */
    public void setOnlineHailingCertificateNumber(Object onlineHailingCertificationNumber) {
        this.onlineHailingCertificationNumber = onlineHailingCertificationNumber;
    }

    public String getOnlineHailingCertificateMechanism() {
        return onlineHailingCertificateMechanism;
    }

    public void setOnlineHailingCertificateMechanism(String onlineHailingCertificateMechanism) {
        this.onlineHailingCertificateMechanism = onlineHailingCertificateMechanism;
    }

    public Object getOnlineHailingCertificateFirstOn() {
        return onlineHailingCertificateFirstOn;
    }

    public void setOnlineHailingCertificateFirstOn(Object onlineHailingCertificateFirstOn) {
        this.onlineHailingCertificateFirstOn = onlineHailingCertificateFirstOn;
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

    public String getDriverOnlineHailingCertificatePhoto() {
        return driverOnlineHailingCertificatePhoto;
    }

    public void setDriverOnlineHailingCertificatePhoto(String driverOnlineHailingCertificatePhoto) {
        this.driverOnlineHailingCertificatePhoto = driverOnlineHailingCertificatePhoto;
    }

    public String getDriverOnlineHailingCertificateNumber() {
        return driverOnlineHailingCertificateNumber;
    }

    public void setDriverOnlineHailingCertificateNumber(String driverOnlineHailingCertificateNumber) {
        this.driverOnlineHailingCertificateNumber = driverOnlineHailingCertificateNumber;
    }

    public String getDriverOnlineHailingCertificateMechanism() {
        return driverOnlineHailingCertificateMechanism;
    }

    public void setDriverOnlineHailingCertificateMechanism(String driverOnlineHailingCertificateMechanism) {
        this.driverOnlineHailingCertificateMechanism = driverOnlineHailingCertificateMechanism;
    }

    public String getDriverOnlineHailingCertificateOn() {
        return driverOnlineHailingCertificateOn;
    }

    public void setDriverOnlineHailingCertificateOn(String driverOnlineHailingCertificateOn) {
        this.driverOnlineHailingCertificateOn = driverOnlineHailingCertificateOn;
    }

    public String getDriverOnlineHailingCertificateOff() {
        return driverOnlineHailingCertificateOff;
    }

    public void setDriverOnlineHailingCertificateOff(String driverOnlineHailingCertificateOff) {
        this.driverOnlineHailingCertificateOff = driverOnlineHailingCertificateOff;
    }

    /**
     * Returns the raw int with no mapping, so callers interpret the state values themselves.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCarAuditorContent() {
        return carAuditorContent;
    }

    public void setCarAuditorContent(String carAuditorContent) {
        this.carAuditorContent = carAuditorContent;
    }

    public String getCarContentPhoto() {
        return carContentPhoto;
    }

    public void setCarContentPhoto(String carContentPhoto) {
        this.carContentPhoto = carContentPhoto;
    }
}

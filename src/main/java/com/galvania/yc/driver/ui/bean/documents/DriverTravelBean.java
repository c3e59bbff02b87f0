/*
 * Serializable holder for the stored vehicle licence together with the review outcome of its
 * latest update. It is filled and read only through plain accessors, with no checks or conversion.
 * Because no field carries a serialization annotation, each field name is also its key, and
 * renaming a field changes what is read and written.
 */
package com.galvania.yc.driver.ui.bean.documents;

import java.io.Serializable;

/**
 * The vehicle licence on file and the state of its latest update (0 in review, 1 passed, 2 refused,
 * with reason and photos).
 */
public class DriverTravelBean implements Serializable {

    private String id;
    /**
     * An Integer rather than an int, so an absent value stays null instead of becoming 0, which
     * would read as in review. Callers comparing it must handle null first.
     */
    private Integer state;
    /**
     * The reason and the photo below only carry meaning alongside a refused state, but nothing
     * here ties them to it.
     */
    private String reason;
    private String contentPhoto;
    /**
     * Each image, including the vehicle photo, is held as its own string with no format check.
     */
    private String drivingPermitPhoto;
    private String drivingPermitDeputyPage;
    private String carPhoto;
    /**
     * The plate and the vehicle type are free strings, not codes, so any matching against other
     * records must compare the text.
     */
    private String licensePlate;
    private String vehicleType;
    /**
     * Owner, brand and use nature are copied as given and never validated.
     */
    private String ownerName;
    private String vehicleBrand;
    private String useNature;
    /**
     * The identification and engine numbers stay strings, which keeps leading zeros and letters
     * that a numeric type would lose.
     */
    private String vehicleIdentificationNumber;
    private String engineNumber;
    /**
     * Both times stay unparsed strings, so any age or validity calculation must parse them first.
     */
    private String drivingLicenseRegistrationTime;
    private String drivingLicenseIssuanceTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getState() {
        return state;
    }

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

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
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

    public String getDrivingLicenseRegistrationTime() {
        return drivingLicenseRegistrationTime;
    }

    public void setDrivingLicenseRegistrationTime(String drivingLicenseRegistrationTime) {
        this.drivingLicenseRegistrationTime = drivingLicenseRegistrationTime;
    }

    public String getDrivingLicenseIssuanceTime() {
        return drivingLicenseIssuanceTime;
    }

    public void setDrivingLicenseIssuanceTime(String drivingLicenseIssuanceTime) {
        this.drivingLicenseIssuanceTime = drivingLicenseIssuanceTime;
    }
}

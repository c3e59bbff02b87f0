/*
 * Carries the car's registration details as eight text fields with plain getters and setters.
 * Nothing here validates or formats them: the plate, identification and engine numbers and both
 * licence times are kept exactly as set, and any field not set is null, so a page showing them
 * must handle null itself.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The car the driver drives, as shown on the "my car" page.
 */
public class MyCarInfoBean implements Serializable {

    /**
     * This licensePlate is independent of MyInfoBean.licensePlate; nothing keeps the two in step.
     */
    private String licensePlate;
    private String ownerName;
    private String vehicleBrand;
    private String vehicleIdentificationNumber;
    private String engineCard;
    /**
     * Both licence times are strings, so comparing or formatting them needs parsing elsewhere; the
     * bean does not order them.
     */
    private String drivingLicenseRegistrationTime;
    private String drivingLicenseIssuanceTime;
    /**
     * carColor is free text; nothing here maps it to a display color.
     */
    private String carColor;

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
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

    public String getVehicleIdentificationNumber() {
        return vehicleIdentificationNumber;
    }

    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        this.vehicleIdentificationNumber = vehicleIdentificationNumber;
    }

    public String getEngineCard() {
        return engineCard;
    }

    public void setEngineCard(String engineCard) {
        this.engineCard = engineCard;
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

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }
}

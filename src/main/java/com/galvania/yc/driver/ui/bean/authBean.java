/*
 * Carries six status values with plain accessors; five are primitive int, and only certifyState is
 * an Integer.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class authBean implements Serializable {

    private int carState;
    private int drivingState;
    private int insuranceState;
    private int isRentCar;
    private int status;
    /**
     * As an Integer, this one stays null when never set, while the int fields read 0, so for them
     * an explicit 0 and a missing value look alike.
     */
    private Integer certifyState;

    /**
     * Unboxing the result straight into an int throws NullPointerException when it is null.
     */
    public Integer getCertifyState() {
        return certifyState;
    }

    public void setCertifyState(Integer certifyState) {
        this.certifyState = certifyState;
    }

    public int getIsRentCar() {
        return isRentCar;
    }

    public void setIsRentCar(int isRentCar) {
        this.isRentCar = isRentCar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCarState() {
        return carState;
    }

    public void setCarState(int carState) {
        this.carState = carState;
    }

    public int getDrivingState() {
        return drivingState;
    }

    public void setDrivingState(int drivingState) {
        this.drivingState = drivingState;
    }

    public int getInsuranceState() {
        return insuranceState;
    }

    public void setInsuranceState(int insuranceState) {
        this.insuranceState = insuranceState;
    }
}

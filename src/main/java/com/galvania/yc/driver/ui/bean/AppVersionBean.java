/*
 * Holds one app-version record as plain mutable state. Each private field has a getter and a
 * setter that read or overwrite it without checks, and nothing here compares versions or acts on
 * them. Being Serializable with no declared serialVersionUID, its stream identity is computed from
 * the class shape, so adding, removing or retyping a field changes that identity.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class AppVersionBean implements Serializable {

    private int clientType;
    private String appVersion;
    /**
     * Version codes are ints while the version names beside them are Strings. Codes order
     * numerically (10 > 9), whereas comparing the name Strings lexicographically would put "10"
     * before "9".
     */
    private int appVersionCode;
    private String minimumVersion;
    private int minimumVersionCode;
    private String updatedInstructions;
    /**
     * Kept as an int rather than a boolean, so any value may be stored, and an instance that is
     * never set reads 0.
     */
    private int whetherMandatoryUpdate;
    private String deviceUpdateTime;
    private String downloadUrl;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public int getMinimumVersionCode() {
        return minimumVersionCode;
    }

    public void setMinimumVersionCode(int minimumVersionCode) {
        this.minimumVersionCode = minimumVersionCode;
    }

    public String getUpdatedInstructions() {
        return updatedInstructions;
    }

    public void setUpdatedInstructions(String updatedInstructions) {
        this.updatedInstructions = updatedInstructions;
    }

    public int getWhetherMandatoryUpdate() {
        return whetherMandatoryUpdate;
    }

    public void setWhetherMandatoryUpdate(int whetherMandatoryUpdate) {
        this.whetherMandatoryUpdate = whetherMandatoryUpdate;
    }

    public String getDeviceUpdateTime() {
        return deviceUpdateTime;
    }

    public void setDeviceUpdateTime(String deviceUpdateTime) {
        this.deviceUpdateTime = deviceUpdateTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}

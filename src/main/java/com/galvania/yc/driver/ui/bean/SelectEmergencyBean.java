/*
 * Holds one emergency contact's name and mobile number as plain strings, with no validation or
 * formatting on set or get.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class SelectEmergencyBean implements Serializable {
    private String emergencyContactsName;
    /**
     * Stored as text, so leading zeros and symbols are kept exactly as given.
     */
    private String emergencyContactsMobile;

    public String getEmergencyContactsName() {
        return emergencyContactsName;
    }

    public void setEmergencyContactsName(String emergencyContactsName) {
        this.emergencyContactsName = emergencyContactsName;
    }

    public String getEmergencyContactsMobile() {
        return emergencyContactsMobile;
    }

    public void setEmergencyContactsMobile(String emergencyContactsMobile) {
        this.emergencyContactsMobile = emergencyContactsMobile;
    }
}

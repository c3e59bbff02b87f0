/*
 * Serializable holder for the stored driving licence together with the review outcome of its
 * latest update. It is filled and read only through plain accessors, with no checks or conversion.
 */
package com.galvania.yc.driver.ui.bean.documents;

import java.io.Serializable;

/**
 * The driving licence on file and the state of its latest update (0 in review, 1 passed, 2 refused,
 * with reason and photos).
 */
public class DriverLicenseBean implements Serializable {

    private String id;
    /**
     * An Integer rather than an int, so an absent value stays null instead of becoming 0. A 0
     * would read as in review under the codes above, so callers comparing it must handle null
     * first.
     */
    private Integer state;
    /**
     * The reason and the photo below are only expected to be meaningful together with a refused
     * state, but this class does not enforce that.
     */
    private String reason;
    private String contentPhoto;
    /**
     * The licence images are separate strings, one per page or card, and none of them is checked
     * here.
     */
    private String drivingLicensePhoto;
    private String drivingLicenseDeputyPage;
    private String drivingLicenseCard;
    private String approvedDrivingModel;
    /**
     * The validity bounds stay unparsed strings, so expiry checks must parse them.
     */
    private String driverLicenseOn;
    private String driverLicenseOff;
    /**
     * The name is used as it stands. No annotation fixes its key, so renaming it would change the
     * name under Java serialization and under Gson's default field naming.
     */
    private String recieveDate;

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
}

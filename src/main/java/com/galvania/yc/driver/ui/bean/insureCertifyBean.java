/*
 * Holds three insurance groups, commerical, compulsory traffic and liability, each with its own
 * plate, photo, company, On and Off string. It also holds a driver id, a record id, and two insure
 * fields for auditor content and a content photo. Each of the nineteen fields has a getter that
 * returns it and a setter that overwrites it; no method reads a second field, so there is no call
 * order, no derived value and no validation. All fields are String or int, so as a Serializable
 * class a whole instance can go through Java object serialization.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The fifteen insurance fields use exactly the names found in CarInfoBean, including the
 * Commerical spelling, so the same property names apply in both classes.
 */
public class insureCertifyBean implements Serializable {

    private String commericalInsuranceCompany;
    private String commericalInsuranceOff;
    private String commericalInsuranceOn;
    private String commericalInsurancePhoto;
    private String commericalLicensePlate;
    /**
     * This plate name uses only the compulsory prefix, while the rest of its group uses
     * compulsoryTrafficInsurance.
     */
    private String compulsoryLicensePlate;
    private String compulsoryTrafficInsuranceCompany;
    private String compulsoryTrafficInsuranceOff;
    private String compulsoryTrafficInsuranceOn;
    private String compulsoryTrafficInsurancePhoto;
    /**
     * driverId and id are int, so each reads 0 when never set and an explicit 0 cannot be told
     * from a missing one; CarInfoBean keeps its id as a String instead.
     */
    private int driverId;
    private int id;
    private String liabilityInsuranceCompany;
    private String liabilityInsuranceOff;
    private String liabilityInsuranceOn;
    private String liabilityInsurancePhoto;
    private String liabilityLicensePlate;
    /**
     * The two insure fields are plain strings not tied to any one insurance group; setting them
     * changes none of the group fields.
     */
    private String insureAuditorContent;
    private String insureContentPhoto;

    public String getCommericalInsuranceCompany() {
        return commericalInsuranceCompany;
    }

    public void setCommericalInsuranceCompany(String commericalInsuranceCompany) {
        this.commericalInsuranceCompany = commericalInsuranceCompany;
    }

    /**
     * Off and On are separate strings; no method compares them, so either may be set without the
     * other.
     */
    public String getCommericalInsuranceOff() {
        return commericalInsuranceOff;
    }

    public void setCommericalInsuranceOff(String commericalInsuranceOff) {
        this.commericalInsuranceOff = commericalInsuranceOff;
    }

    public String getCommericalInsuranceOn() {
        return commericalInsuranceOn;
    }

    public void setCommericalInsuranceOn(String commericalInsuranceOn) {
        this.commericalInsuranceOn = commericalInsuranceOn;
    }

    public String getCommericalInsurancePhoto() {
        return commericalInsurancePhoto;
    }

    public void setCommericalInsurancePhoto(String commericalInsurancePhoto) {
        this.commericalInsurancePhoto = commericalInsurancePhoto;
    }

    public String getCommericalLicensePlate() {
        return commericalLicensePlate;
    }

    public void setCommericalLicensePlate(String commericalLicensePlate) {
        this.commericalLicensePlate = commericalLicensePlate;
    }

    public String getCompulsoryLicensePlate() {
        return compulsoryLicensePlate;
    }

    public void setCompulsoryLicensePlate(String compulsoryLicensePlate) {
        this.compulsoryLicensePlate = compulsoryLicensePlate;
    }

    public String getCompulsoryTrafficInsuranceCompany() {
        return compulsoryTrafficInsuranceCompany;
    }

    public void setCompulsoryTrafficInsuranceCompany(String compulsoryTrafficInsuranceCompany) {
        this.compulsoryTrafficInsuranceCompany = compulsoryTrafficInsuranceCompany;
    }

    public String getCompulsoryTrafficInsuranceOff() {
        return compulsoryTrafficInsuranceOff;
    }

    public void setCompulsoryTrafficInsuranceOff(String compulsoryTrafficInsuranceOff) {
        this.compulsoryTrafficInsuranceOff = compulsoryTrafficInsuranceOff;
    }

    public String getCompulsoryTrafficInsuranceOn() {
        return compulsoryTrafficInsuranceOn;
    }

    public void setCompulsoryTrafficInsuranceOn(String compulsoryTrafficInsuranceOn) {
        this.compulsoryTrafficInsuranceOn = compulsoryTrafficInsuranceOn;
    }

    public String getCompulsoryTrafficInsurancePhoto() {
        return compulsoryTrafficInsurancePhoto;
    }

    public void setCompulsoryTrafficInsurancePhoto(String compulsoryTrafficInsurancePhoto) {
        this.compulsoryTrafficInsurancePhoto = compulsoryTrafficInsurancePhoto;
    }

    public int getDriverId() {
        return driverId;
    }

    /**
     * Any int is stored as given, including zero and negative values.
     */
    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiabilityInsuranceCompany() {
        return liabilityInsuranceCompany;
    }

    public void setLiabilityInsuranceCompany(String liabilityInsuranceCompany) {
        this.liabilityInsuranceCompany = liabilityInsuranceCompany;
    }

    public String getLiabilityInsuranceOff() {
        return liabilityInsuranceOff;
    }

    public void setLiabilityInsuranceOff(String liabilityInsuranceOff) {
        this.liabilityInsuranceOff = liabilityInsuranceOff;
    }

    public String getLiabilityInsuranceOn() {
        return liabilityInsuranceOn;
    }

    public void setLiabilityInsuranceOn(String liabilityInsuranceOn) {
        this.liabilityInsuranceOn = liabilityInsuranceOn;
    }

    public String getLiabilityInsurancePhoto() {
        return liabilityInsurancePhoto;
    }

    public void setLiabilityInsurancePhoto(String liabilityInsurancePhoto) {
        this.liabilityInsurancePhoto = liabilityInsurancePhoto;
    }

    public String getLiabilityLicensePlate() {
        return liabilityLicensePlate;
    }

    public void setLiabilityLicensePlate(String liabilityLicensePlate) {
        this.liabilityLicensePlate = liabilityLicensePlate;
    }

    public String getInsureAuditorContent() {
        return insureAuditorContent;
    }

    public void setInsureAuditorContent(String insureAuditorContent) {
        this.insureAuditorContent = insureAuditorContent;
    }

    public String getInsureContentPhoto() {
        return insureContentPhoto;
    }

    /**
     * As with every setter here, the reference passed in is kept as is, null included, and the
     * previous value is dropped.
     */
    public void setInsureContentPhoto(String insureContentPhoto) {
        this.insureContentPhoto = insureContentPhoto;
    }
}

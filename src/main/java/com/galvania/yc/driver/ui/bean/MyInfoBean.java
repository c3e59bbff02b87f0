/*
 * Most instances have only some fields set, with the rest null. Every value, including counts and
 * money, is a string that callers must parse before any arithmetic. Two field pairs differ only in
 * spelling, mobilephone and mobilePhone, avator and avatar; each pair is two separate fields with
 * separate accessors, and nothing copies one into the other.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The driver's own figures, from several calls: profile, today's and the month's work, and the
 * wallet. Each call fills the fields it knows.
 */
public class MyInfoBean implements Serializable {

    /**
     * Stored as the string received; the bean does not check what form the photo reference takes.
     */
    private String identityPhoto;
    /** The sign-in and "my" pages read mobilephone and avator; the profile page reads mobilePhone and avatar. */
    private String mobilephone;
    /**
     * mobilePhone is independent of mobilephone: setting one leaves the other null, so a screen
     * reading the wrong spelling gets null.
     */
    private String mobilePhone;
    private String avator;
    /**
     * avatar and avator follow the same rule as the phone pair: two fields, never synced.
     */
    private String avatar;
    private String nickname;
    private String licensePlate;
    /**
     * The wallet fields are separate strings; the bean does not check that the withdrawable,
     * withdrawn, frozen and unsettled amounts add up to totalAmount.
     */
    private String totalAmount;
    private String withdrawableAmount;
    private String withdrawalAmount;
    private String frozenAmount;
    private String unsettledAmount;
    /**
     * The today and month counts are strings, so comparing them as numbers requires parsing, which
     * fails on null.
     */
    private String todayUserNum;
    private String monthUserNum;
    /**
     * todayTimeNumber has no unit attached in the code; the bean keeps it as received.
     */
    private String todayTimeNumber;
    private String todayOrderNum;
    private String todayIncome;

    public String getIdentityPhoto() {
        return identityPhoto;
    }

    public void setIdentityPhoto(String identityPhoto) {
        this.identityPhoto = identityPhoto;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getWithdrawableAmount() {
        return withdrawableAmount;
    }

    public void setWithdrawableAmount(String withdrawableAmount) {
        this.withdrawableAmount = withdrawableAmount;
    }

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(String withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(String frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public String getUnsettledAmount() {
        return unsettledAmount;
    }

    public void setUnsettledAmount(String unsettledAmount) {
        this.unsettledAmount = unsettledAmount;
    }

    public String getTodayUserNum() {
        return todayUserNum;
    }

    public void setTodayUserNum(String todayUserNum) {
        this.todayUserNum = todayUserNum;
    }

    public String getMonthUserNum() {
        return monthUserNum;
    }

    public void setMonthUserNum(String monthUserNum) {
        this.monthUserNum = monthUserNum;
    }

    public String getTodayTimeNumber() {
        return todayTimeNumber;
    }

    public void setTodayTimeNumber(String todayTimeNumber) {
        this.todayTimeNumber = todayTimeNumber;
    }

    public String getTodayOrderNum() {
        return todayOrderNum;
    }

    public void setTodayOrderNum(String todayOrderNum) {
        this.todayOrderNum = todayOrderNum;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }
}

/*
 * Stand-in for Baidu's OCR SDK and its camera UI module (com.baidu.ocr), which are not served: the
 * real SDK needs native code, a licence and Baidu's servers. The licence check stays in force and
 * always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.ocr.sdk.model;

/**
 * The fields read from an ID card; a field that was not read is null. The stand-in never reads a
 * card, so no result is ever made.
 */
public class IDCardResult {
    private Word idNumber;
    private Word name;
    private Word gender;
    private Word ethnic;
    private Word address;
    private Word birthday;
    private Word expiryDate;
    private Word signDate;
    private Word issueAuthority;

    private IDCardResult() {
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getAddress() {
        return address;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }
}

package com.galvania.yc.driver.utils;

/**
 * 人脸识别 SDK 的授权参数：licence id, the licence file name in assets, and the key name. Blank
 * values: this build carries no face licence, so the SDK's licence check refuses and the screen's own
 * failure path runs.
 */
public class Config {
    public static String licenseID = "";
    public static String licenseFileName = "";
    public static String keyName = "";
}

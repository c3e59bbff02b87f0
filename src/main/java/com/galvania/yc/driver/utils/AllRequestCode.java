package com.galvania.yc.driver.utils;

/**
 * 拍照、选图的请求码。Each screen that shoots or picks a document photo tells the results apart by
 * these codes in onActivityResult, so every one is distinct and fits the 16 bits a request code may
 * use.
 */
public class AllRequestCode {
    /** 身份证拍照 */
    public static final int REQUEST_CODE_CAMERA = 102;
    /** 身份证正面选图 */
    public static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    /** 身份证反面选图 */
    public static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    /** 驾驶证正面选图 */
    public static final int REQUEST_CODE_DRIVING_IMAGE_FRONT = 203;
    /** 驾驶证副页选图 */
    public static final int REQUEST_CODE_DRIVING_IMAGE_BACK = 204;
    /** 驾驶证正面拍照 */
    public static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    /** 驾驶证副页拍照 */
    public static final int REQUEST_CODE_DRIVING_LICENSES = 122;
    /** 行驶证正面选图 */
    public static final int REQUEST_CODE_VEHICLE_IMAGE_FRONT = 205;
    /** 行驶证副页选图 */
    public static final int REQUEST_CODE_VEHICLE_IMAGE_BACK = 206;
    /** 行驶证正面拍照 */
    public static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    /** 行驶证副页拍照 */
    public static final int REQUEST_CODE_VEHICLE_LICENSES = 123;
    /** 人车合影拍照 */
    public static final int REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR = 124;
    /** 人车合影选图 */
    public static final int REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C = 207;
}

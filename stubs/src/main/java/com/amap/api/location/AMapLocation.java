/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the real client reads the device's
 * GPS/network position and asks AMap's servers for the address. Neither exists here, so the
 * position comes from Java system properties (see DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * One location fix with its area and address, or an error (error code other than 0).
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String locationDetail = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * A fix at the configured device position.
     */
    static AMapLocation fromDevicePosition() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(DevicePosition.latitude());
        location.setLongitude(DevicePosition.longitude());
        location.setTime(System.currentTimeMillis());
        location.province = DevicePosition.province();
        location.city = DevicePosition.city();
        location.district = DevicePosition.district();
        location.adCode = DevicePosition.adCode();
        location.address = DevicePosition.address();
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    /**
     * All fields on one line, for logs.
     */
    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province
                + "#city=" + city + "#district=" + district + "#adCode=" + adCode + "#address=" + address
                + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo + "#locationDetail=" + locationDetail;
    }
}

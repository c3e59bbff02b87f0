/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the real client reads the device's
 * GPS/network position and asks AMap's servers for the address. Neither exists here, so the
 * position comes from Java system properties (see DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.location;

/**
 * Not part of the SDK: the one place the AMap stand-ins read the device's position and its area.
 * System properties, with a place in Chengdu as the default:
 * driver.lat (30.657), driver.lng (104.066), driver.province (四川省), driver.city (成都市),
 * driver.district (锦江区), driver.adcode (510104), driver.address (province + city + district).
 */
public final class DevicePosition {
    private DevicePosition() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("driver.lat", "30.657"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("driver.lng", "104.066"));
    }

    public static String province() {
        return System.getProperty("driver.province", "四川省");
    }

    public static String city() {
        return System.getProperty("driver.city", "成都市");
    }

    public static String district() {
        return System.getProperty("driver.district", "锦江区");
    }

    public static String adCode() {
        return System.getProperty("driver.adcode", "510104");
    }

    public static String address() {
        return System.getProperty("driver.address", province() + city() + district());
    }
}

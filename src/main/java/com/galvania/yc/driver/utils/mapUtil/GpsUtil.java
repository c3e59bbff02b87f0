/*
 * Checks whether the system location service has the GPS or network provider enabled, and opens
 * the system location-settings screen so the user can turn one on. isOPen returns true when either
 * provider is on; openGPS starts the settings activity with request code 0, so that code reaches
 * the calling Activity's onActivityResult.
 */
package com.galvania.yc.driver.utils.mapUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

//判断系统的GPS是否开启
public class GpsUtil {

    //判断GPS或网络定位是否开启
    public static boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    // 跳转到系统定位设置页面
    public static void openGPS(Activity Activity) {
        Activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }
}

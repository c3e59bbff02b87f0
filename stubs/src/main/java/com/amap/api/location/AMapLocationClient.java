/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the real client reads the device's
 * GPS/network position and asks AMap's servers for the address. Neither exists here, so the
 * position comes from Java system properties (see DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Locates the device. Each startLocation reports one fix at the configured position to the
 * listener on the main thread (the position is a setting, so repeating it would tell nothing new);
 * stopLocation or onDestroy before it is delivered cancels it.
 */
public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private Notification backgroundNotification;

    /**
     * @throws Exception as the SDK declares; the stand-in never throws
     */
    public AMapLocationClient(Context context) throws Exception {
    }

    /**
     * Accepted and not checked: no position leaves this process.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /**
     * Accepted and not checked: no position leaves this process.
     */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(report);
    }


    /**
     * Keeps the notification a background-location service would show.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        this.backgroundNotification = notification;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        backgroundNotification = null;
    }

    private void report() {
        if (!started || listener == null) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        }
        listener.onLocationChanged(AMapLocation.fromDevicePosition());
    }
}

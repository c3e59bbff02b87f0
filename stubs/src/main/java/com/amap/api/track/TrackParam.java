/*
 * Stand-in for the AMap track ("Falcon") SDK (com.amap.api.track), which is not served: the real
 * client runs a service that uploads the device's positions to AMap's track servers. Nothing is
 * uploaded here; the client keeps its state and answers with the SDK's success codes. Only what
 * the app calls is kept.
 */
package com.amap.api.track;

import android.app.Notification;

/**
 * Which track service and terminal the positions belong to, and the notification of the
 * foreground service.
 */
public class TrackParam {
    private final long serviceId;
    private final long terminalId;
    private Notification notification;

    public TrackParam(long serviceId, long terminalId) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}

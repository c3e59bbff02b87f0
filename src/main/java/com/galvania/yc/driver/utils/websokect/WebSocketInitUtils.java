/*
 * Stateless lazy singleton whose init hands the Application to
 * WebSocketBackgroundService.initAndStartHeartBeat, which binds the socket service and starts the
 * heartbeat once a connection is reported.
 */
package com.galvania.yc.driver.utils.websokect;

import android.app.Application;

public class WebSocketInitUtils {

    private WebSocketInitUtils() {

    }

    private static WebSocketInitUtils instance;

    public static WebSocketInitUtils getInstance() {
        if (instance == null) {
            synchronized (WebSocketInitUtils.class) {
                if (instance == null) {
                    instance = new WebSocketInitUtils();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        WebSocketBackgroundService.initAndStartHeartBeat(application);
    }

}

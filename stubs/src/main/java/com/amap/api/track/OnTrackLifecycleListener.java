/*
 * Stand-in for the AMap track ("Falcon") SDK (com.amap.api.track), which is not served: the real
 * client runs a service that uploads the device's positions to AMap's track servers. Nothing is
 * uploaded here; the client keeps its state and answers with the SDK's success codes. Only what
 * the app calls is kept.
 */
package com.amap.api.track;

/**
 * Hears the track service starting and stopping, and position gathering starting and stopping.
 * Each call carries a status code and a message.
 */
public interface OnTrackLifecycleListener {
    void onBindServiceCallback(int status, String msg);

    void onStartGatherCallback(int status, String msg);

    void onStartTrackCallback(int status, String msg);

    void onStopGatherCallback(int status, String msg);

    void onStopTrackCallback(int status, String msg);
}

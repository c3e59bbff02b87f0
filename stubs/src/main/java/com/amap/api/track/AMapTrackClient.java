/*
 * Stand-in for the AMap track ("Falcon") SDK (com.amap.api.track), which is not served: the real
 * client runs a service that uploads the device's positions to AMap's track servers. Nothing is
 * uploaded here; the client keeps its state and answers with the SDK's success codes. Only what
 * the app calls is kept.
 */
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts and stops the track service and position gathering. Every request is accepted; the
 * listener hears the SDK's status code on the main thread: service started (2005), already
 * started (2007), gathering started (2010), already gathering (2009), gathering stopped (2013),
 * service stopped (2014).
 */
public class AMapTrackClient {
    private static final int START_TRACK_SUCCESS = 2005;
    private static final int START_TRACK_ALREADY_STARTED = 2007;
    private static final int START_GATHER_ALREADY_STARTED = 2009;
    private static final int START_GATHER_SUCCESS = 2010;
    private static final int STOP_GATHER_SUCCESS = 2013;
    private static final int STOP_TRACK_SUCCESS = 2014;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TrackParam trackParam;
    private boolean tracking;
    private boolean gathering;
    private long trackId;

    public AMapTrackClient(Context context) {
    }

    public void startTrack(TrackParam param, OnTrackLifecycleListener listener) {
        int status = tracking ? START_TRACK_ALREADY_STARTED : START_TRACK_SUCCESS;
        tracking = true;
        trackParam = param;
        mainHandler.post(() -> {
            listener.onBindServiceCallback(0, "bind service success");
            listener.onStartTrackCallback(status, status == START_TRACK_SUCCESS ? "start track success" : "track already started");
        });
    }

    public void stopTrack(TrackParam param, OnTrackLifecycleListener listener) {
        tracking = false;
        gathering = false;
        mainHandler.post(() -> listener.onStopTrackCallback(STOP_TRACK_SUCCESS, "stop track success"));
    }

    /**
     * Positions gathered from now on belong to this track.
     */
    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void startGather(OnTrackLifecycleListener listener) {
        int status = gathering ? START_GATHER_ALREADY_STARTED : START_GATHER_SUCCESS;
        gathering = true;
        mainHandler.post(() -> listener.onStartGatherCallback(status, status == START_GATHER_SUCCESS ? "start gather success" : "gather already started"));
    }

    public void stopGather(OnTrackLifecycleListener listener) {
        gathering = false;
        mainHandler.post(() -> listener.onStopGatherCallback(STOP_GATHER_SUCCESS, "stop gather success"));
    }
}

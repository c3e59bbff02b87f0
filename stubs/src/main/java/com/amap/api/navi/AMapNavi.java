/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): real guidance is native, Arm-only code
 * using the device's GPS and AMap's servers. Here a route is straight legs through the given
 * points and the position comes from the configured device position
 * (com.amap.api.location.DevicePosition). Only what the app calls is kept.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DevicePosition;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.StraightLine;

import java.util.ArrayList;
import java.util.List;

/**
 * The one navigator of the process. calculateDriveRoute plans straight legs from the start through
 * the waypoints to the end (the last of several end points, i.e. the latest destination) and reports
 * the path; startNavi starts guidance from the configured device position: onStartNavi, one
 * onLocationChange and one onNaviInfoUpdate (straight-line distance left to the end). Listeners hear
 * everything on the main thread. Nothing is spoken.
 */
public class AMapNavi {
    /** Distance from the path within which a position counts as on it, in metres. */
    private static final double ON_PATH_METRES = 50;
    private static AMapNavi instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final List<AMapNaviView> views = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean navigating;
    private int naviType;
    private AMapNaviOnlineCarHailingType onlineCarHailingType;
    private int controlMusicVolumeMode;
    private boolean listenToVoiceDuringCall;
    private boolean useInnerVoice;
    private int broadcastMode;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /**
     * Always false: the stand-in has no voice.
     */
    public static boolean isTtsPlaying() {
        return false;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType type) {
        this.onlineCarHailingType = type;
    }

    public void setControlMusicVolumeMode(int mode) {
        this.controlMusicVolumeMode = mode;
    }

    public void setListenToVoiceDuringCall(boolean listen) {
        this.listenToVoiceDuringCall = listen;
    }

    public void setUseInnerVoice(boolean useInnerVoice, boolean callbackText) {
        this.useInnerVoice = useInnerVoice;
    }

    public boolean setBroadcastMode(int mode) {
        this.broadcastMode = mode;
        return true;
    }

    /**
     * Plans a path; false (and onCalculateRouteFailure) when a start or an end is missing.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            AMapCalcRouteResult failure = new AMapCalcRouteResult(2);
            mainHandler.post(() -> {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteFailure(failure);
                }
            });
            return false;
        }
        List<NaviLatLng> coords = new ArrayList<>();
        coords.add(from.get(0));
        if (wayPoints != null) {
            coords.addAll(wayPoints);
        }
        coords.add(to.get(to.size() - 1));
        List<AMapNaviStep> steps = new ArrayList<>();
        double length = 0;
        for (int i = 1; i < coords.size(); i++) {
            length += distance(coords.get(i - 1), coords.get(i));
            steps.add(new AMapNaviStep());
        }
        naviPath = new AMapNaviPath(coords, steps, (int) Math.round(StraightLine.duration(length)));
        AMapCalcRouteResult success = new AMapCalcRouteResult(0);
        mainHandler.post(() -> {
            for (AMapNaviView view : new ArrayList<>(views)) {
                view.showPath(naviPath);
            }
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onCalculateRouteSuccess(success);
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /**
     * Starts guidance on the planned path; false when there is none.
     */
    public boolean startNavi(int type) {
        if (naviPath == null) {
            return false;
        }
        navigating = true;
        naviType = type;
        NaviLatLng position = new NaviLatLng(DevicePosition.latitude(), DevicePosition.longitude());
        List<NaviLatLng> coords = naviPath.getCoordList();
        NaviLatLng end = coords.get(coords.size() - 1);
        AMapNaviLocation location = new AMapNaviLocation(position, distanceToPath(position, coords) <= ON_PATH_METRES);
        NaviInfo info = new NaviInfo((int) Math.round(distance(position, end)));
        mainHandler.post(() -> {
            if (!navigating) {
                return;
            }
            for (AMapNaviView view : new ArrayList<>(views)) {
                view.showCar(position, bearing(position, end));
            }
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onStartNavi(type);
                listener.onLocationChange(location);
                listener.onNaviInfoUpdate(info);
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    public boolean isNavigating() {
        return navigating;
    }

    void attach(AMapNaviView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    void detach(AMapNaviView view) {
        views.remove(view);
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return StraightLine.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /**
     * Degrees clockwise from north, from a towards b.
     */
    private static float bearing(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /**
     * Metres from p to the nearest leg of the path, on a local flat projection around p.
     */
    private static double distanceToPath(NaviLatLng p, List<NaviLatLng> coords) {
        double metresPerDegLat = 111320;
        double metresPerDegLng = 111320 * Math.cos(Math.toRadians(p.getLatitude()));
        double best = Double.MAX_VALUE;
        for (int i = 1; i < coords.size(); i++) {
            double ax = (coords.get(i - 1).getLongitude() - p.getLongitude()) * metresPerDegLng;
            double ay = (coords.get(i - 1).getLatitude() - p.getLatitude()) * metresPerDegLat;
            double bx = (coords.get(i).getLongitude() - p.getLongitude()) * metresPerDegLng;
            double by = (coords.get(i).getLatitude() - p.getLatitude()) * metresPerDegLat;
            double dx = bx - ax;
            double dy = by - ay;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
            best = Math.min(best, Math.hypot(ax + t * dx, ay + t * dy));
        }
        return best;
    }
}

/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plans driving routes. A route runs in straight legs from the start through the waypoints, in
 * order, to the end; its length is the sum of the legs and its duration assumes the average speed
 * of StraightLine. The answer reaches the listener on the main thread.
 */
public class RouteSearchV2 {
    public enum DrivingStrategy {
        DEFAULT
    }

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResultV2 result, int errorCode);

        void onBusRouteSearched(BusRouteResultV2 result, int errorCode);

        void onRideRouteSearched(RideRouteResultV2 result, int errorCode);

        void onWalkRouteSearched(WalkRouteResultV2 result, int errorCode);
    }

    /**
     * Where a route starts and ends.
     */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /**
     * A driving route request. Areas and roads to avoid are kept but cannot be honoured by
     * straight legs.
     */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final DrivingStrategy strategy;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;
        private int showFields;

        public DriveRouteQuery(FromAndTo fromAndTo, DrivingStrategy strategy, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.strategy = strategy;
            this.passedByPoints = passedByPoints == null ? Collections.emptyList() : new ArrayList<>(passedByPoints);
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public void setShowFields(int showFields) {
            this.showFields = showFields;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * @throws AMapException as the SDK declares; the stand-in never throws
     */
    public RouteSearchV2(Context context) throws AMapException {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.fromAndTo.getFrom());
        stops.addAll(query.passedByPoints);
        stops.add(query.fromAndTo.getTo());
        List<DriveStepV2> steps = new ArrayList<>();
        double length = 0;
        for (int i = 1; i < stops.size(); i++) {
            LatLonPoint a = stops.get(i - 1);
            LatLonPoint b = stops.get(i);
            length += StraightLine.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            List<LatLonPoint> leg = new ArrayList<>();
            leg.add(a);
            leg.add(b);
            steps.add(new DriveStepV2(leg));
        }
        Cost cost = new Cost((float) StraightLine.duration(length));
        DrivePathV2 path = new DrivePathV2((float) length, cost, steps);
        List<DrivePathV2> paths = new ArrayList<>();
        paths.add(path);
        DriveRouteResultV2 result = new DriveRouteResultV2(paths);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}

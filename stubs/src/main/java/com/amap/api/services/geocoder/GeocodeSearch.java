/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DevicePosition;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.StraightLine;

import java.util.Locale;

/**
 * Reverse geocoding without AMap's address database: every point lies in the configured area
 * (province, city, district, area code). A point within the query's radius of the configured device
 * position gets the configured street address; any other point is named by the area and its
 * coordinates. The answer reaches the listener on the main thread.
 */
public class GeocodeSearch {
    /** AMap's own coordinate system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * @throws AMapException as the SDK declares; the stand-in never throws
     */
    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String area = DevicePosition.province() + DevicePosition.city() + DevicePosition.district();
        double fromDevice = StraightLine.distance(point.getLatitude(), point.getLongitude(),
                DevicePosition.latitude(), DevicePosition.longitude());
        String formatAddress = fromDevice <= query.getRadius() ? DevicePosition.address()
                : String.format(Locale.ROOT, "%s(%.6f,%.6f)", area, point.getLatitude(), point.getLongitude());
        RegeocodeAddress address = new RegeocodeAddress(formatAddress, DevicePosition.province(), DevicePosition.city(),
                "", DevicePosition.adCode());
        RegeocodeResult result = new RegeocodeResult(query, address);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}

/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.route;

import java.util.List;

/**
 * The answer to a driving route search.
 */
public class DriveRouteResultV2 {
    private final List<DrivePathV2> paths;

    DriveRouteResultV2(List<DrivePathV2> paths) {
        this.paths = paths;
    }

    public List<DrivePathV2> getPaths() {
        return paths;
    }
}

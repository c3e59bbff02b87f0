/*
 * Stand-in for the AMap search SDK (com.amap.api.services): every real search is an HTTP request to
 * AMap's servers with an API key. Here results are worked out from the given points (straight-line
 * distances) and the configured area (com.amap.api.location.DevicePosition). Only what the app calls
 * is kept.
 */
package com.amap.api.services.route;

import java.util.List;

/**
 * A driving path: its length in metres, its cost and its steps.
 */
public class DrivePathV2 {
    private final float distance;
    private final Cost cost;
    private final List<DriveStepV2> steps;

    DrivePathV2(float distance, Cost cost, List<DriveStepV2> steps) {
        this.distance = distance;
        this.cost = cost;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public Cost getCost() {
        return cost;
    }

    public List<DriveStepV2> getSteps() {
        return steps;
    }
}

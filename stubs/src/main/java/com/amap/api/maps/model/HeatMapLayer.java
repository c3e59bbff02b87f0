/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A heat-map layer on the map; it keeps the weighted points it was given.
 */
public class HeatMapLayer {
    private final AMap map;
    private final List<WeightedLatLng> data;
    private final HeatMapLayerOptions options;

    public HeatMapLayer(AMap map, HeatMapLayerOptions options) {
        this.map = map;
        this.options = options;
        this.data = new ArrayList<>(options.data);
    }

    public List<WeightedLatLng> getData() {
        return Collections.unmodifiableList(data);
    }

    public HeatMapLayerOptions getOptions() {
        return options;
    }

    /**
     * Takes the layer off its map.
     */
    public void remove() {
        map.removeHeatMapLayer(this);
    }
}

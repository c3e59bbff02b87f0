/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The data and look of a heat-map layer.
 */
public class HeatMapLayerOptions {
    final List<WeightedLatLng> data = new ArrayList<>();
    Gradient gradient;
    int size;
    int gap;
    float minZoom;
    float maxZoom;
    float opacity = 1f;
    int type;
    float zIndex;

    public HeatMapLayerOptions weightedData(Collection<WeightedLatLng> weightedData) {
        data.clear();
        data.addAll(weightedData);
        return this;
    }

    public HeatMapLayerOptions gradient(Gradient gradient) {
        this.gradient = gradient;
        return this;
    }

    public HeatMapLayerOptions size(int size) {
        this.size = size;
        return this;
    }

    public HeatMapLayerOptions gap(int gap) {
        this.gap = gap;
        return this;
    }

    public HeatMapLayerOptions minZoom(float minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public HeatMapLayerOptions maxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public HeatMapLayerOptions opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public HeatMapLayerOptions type(int type) {
        this.type = type;
        return this;
    }

    public HeatMapLayerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getOpacity() {
        return opacity;
    }
}

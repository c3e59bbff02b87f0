/*
 * Keeps the conversion available in this package; the work itself is done by the AmapUtil helper
 * in the mapUtil package.
 */
package com.galvania.yc.driver.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;

/**
 * 地图坐标转换：地图的 LatLng 转为搜索服务用的 LatLonPoint。
 */
public class AMapUtil {

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return AmapUtil.convertToLatLonPoint(latLng);
    }
}

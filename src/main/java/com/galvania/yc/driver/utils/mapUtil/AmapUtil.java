/*
 * Static helpers for AMap map and navigation code: converting between the maps LatLng and services
 * LatLonPoint types, measuring spherical distance in whole metres, placing a point a given
 * distance along a segment, and turning seconds, metres, tolls and traffic-light counts into
 * Chinese display text. getPointForDis builds on calculateDistance, and getRouteOverView on
 * getTrafficNumber. The route-option constants are plain values that none of these methods read.
 */
package com.galvania.yc.driver.utils.mapUtil;

import android.text.Html;
import android.text.Spanned;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AmapUtil {

    public static final String INTENT_NAME_AVOID_CONGESTION = "AVOID_CONGESTION";
    public static final String INTENT_NAME_AVOID_HIGHSPEED = "AVOID_HIGHSPEED";
    public static final String INTENT_NAME_AVOID_COST = "AVOID_COST";
    public static final String INTENT_NAME_PRIORITY_HIGHSPEED = "PRIORITY_HIGHSPEED";

    //添加多个路线要用startActivityForResult并设置requestCode,此处默认为1
    public static final int START_ACTIVITY_REQUEST_CODE = 1;
    public static final int ACTIVITY_RESULT_CODE = 2;

    // 躲避拥堵
    public static final int AVOID_CONGESTION = 4;
    // 躲避收费
    public static final int AVOID_COST = 5;
    // 不走高速
    public static final int AVOID_HIGHSPEED = 6;
    // 高速优先
    public static final int PRIORITY_HIGHSPEED = 7;

    /*
     * LatLng转LatLonPoint
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        // Both types take latitude first, so the fields pass straight across in the same order.
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    /*
     * LatLonPoint转LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /*
     * 把LatLonPoint对象转化为LatLon对象
     */
    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
        // Keeps input order; an empty list gives an empty result.
        ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
        for (LatLonPoint point : shapes) {
            LatLng latLngTemp = AmapUtil.convertToLatLng(point);
            lineShapes.add(latLngTemp);
        }
        return lineShapes;
    }

    /*
     * 计算两点之间的距离,返回的单位为 米
     */
    public static int calculateDistance(LatLng latlon1, LatLng latlon2) {
        // Reorders the fields to longitude-first to match the four-argument overload.
        return calculateDistance(latlon1.longitude, latlon1.latitude, latlon2.longitude, latlon2.latitude);
    }

    /**
     * Converts degrees to radians, places both points on a unit sphere, and turns the
     * straight-line chord into an arc. Example: (0°, 0°) to (1°, 0°) gives dx ≈ 0.000152, dy ≈
     * -0.017452, dz = 0, a chord of about 0.017453, asin(0.0087265) ≈ 0.0087266, and times the
     * multiplier about 111194.9, returned as 111194.
     */
    public static int calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // 角度转弧度
        double lon1 = longitude1 * 0.01745329251994329;
        double lat1 = latitude1 * 0.01745329251994329;
        double lon2 = longitude2 * 0.01745329251994329;
        double lat2 = latitude2 * 0.01745329251994329;
        double sinLon1 = Math.sin(lon1);
        double sinLat1 = Math.sin(lat1);
        double cosLon1 = Math.cos(lon1);
        double cosLat1 = Math.cos(lat1);
        double sinLon2 = Math.sin(lon2);
        double sinLat2 = Math.sin(lat2);
        double cosLon2 = Math.cos(lon2);
        double cosLat2 = Math.cos(lat2);
        // 两点在单位球面上的直角坐标之差
        double dx = cosLon1 * cosLat1 - cosLon2 * cosLat2;
        double dy = cosLat1 * sinLon1 - cosLat2 * sinLon2;
        double dz = sinLat1 - sinLat2;
        // 由弦长求圆心角,再乘以地球直径(米)
        return (int) (Math.asin(Math.sqrt(dx * dx + dy * dy + dz * dz) / 2.0) * 1.27420015798544E07);
    }

    /**
     * @param latlon1
     * @param latlon2
     * @param distance
     * @return 根据距离算轨迹中某一点的经纬度值
     */
    public static LatLng getPointForDis(LatLng latlon1, LatLng latlon2, double distance){
        double softDistance = distance;
        // Identical points give 0 here, and the double division below then yields Infinity or NaN
        // rather than throwing.
        double disOfTwoPnt = calculateDistance(latlon1, latlon2);
        // Example: 55597 m on a 111194 m segment gives percent ≈ 0.5, the midpoint; a value above
        // 1 places the point beyond latlon2.
        double percent = softDistance / disOfTwoPnt;
        // moveLng holds the latitude offset and moveLti the longitude offset; both are
        // interpolated linearly in degrees, not along the great circle.
        double moveLng = (latlon2.latitude - latlon1.latitude) * percent;
        double moveLti = (latlon2.longitude - latlon1.longitude) * percent;

        LatLng result = new LatLng(latlon1.latitude + moveLng, latlon1.longitude + moveLti);
        return result;
}

    /**
     * 把时间转换为文字描述，比如xx小时xx分钟
     *
     * @param second 秒数
     */
    public static String getFriendlyTime(int second) {
        // Example: 3725 s gives hour 1 and minute 125 / 60 = 2, so "1小时2分钟"; 3600 gives "1小时", and
        // anything under 60 s gives "0分钟", since leftover seconds are dropped.
        int hour = second / 3600;
        String result = "";
        if (hour > 0) {
            result = hour + "小时";
        }
        int minute = (second % 3600) / 60;
        if (minute > 0) {
            result += minute + "分钟";
        }
        return result.length() == 0 ? "0分钟" : result;
    }

    /**
     * Always one decimal place and at least one digit before the point.
     */
    private static DecimalFormat fnum = new DecimalFormat("##0.0");

    /**
     * 把距离转化为友好描述
     *
     * @param meter 距离数，单位为米
     */
    public static String getFriendlyDistance(int meter) {
        // Example: 800 m becomes 0.8, formatted "0.8km"; 0 gives "0.0km".
        float result = meter / 1000f;
        return fnum.format(result) + "km";
    }

    /**
     * 返回红绿灯个数
     *
     * @param naviPath
     */
    public static int getTrafficNumber(AMapNaviPath naviPath) {
        // A null path counts as zero lights.
        if (naviPath == null) {
            return 0;
        }
        int result = 0;
        List<AMapNaviStep> list = naviPath.getSteps();
        // Sums the per-step counts across the whole route.
        for (AMapNaviStep step : list) {
            result += step.getTrafficLightNumber();
        }
        return result;
    }

    /**
     * 返回行程描述的字符串
     *
     * @param naviPath
     */
    public static Spanned getRouteOverView(AMapNaviPath naviPath) {
        if (naviPath == null) {
            return Html.fromHtml("");
        }
        // The toll and light parts are joined with no separator, e.g. toll 15 and 3 lights give
        // the toll text with 15 in red followed by "红绿灯3个"; with neither, the result is an empty
        // Spanned.
        String result = "";
        int tollCost = naviPath.getTollCost();
        if (tollCost > 0) {
            result = "过路费约<font color=\"red\" >" + tollCost + "</font>元";
        }
        int trafficLightNumber = getTrafficNumber(naviPath);
        if (trafficLightNumber > 0) {
            result = result + "红绿灯" + trafficLightNumber + "个";
        }
        return Html.fromHtml(result);
    }


}

/*
 * Shows a map on which a driver sees a heat map of orders, the address under the map center and
 * the recent order count around that center. On each resume the order points are requested through
 * the presenter. When they arrive in getOrderHeatMapListResult, they are parsed into a heat layer
 * that replaces the previous one. Each time the camera stops moving, the center is saved in
 * target, reverse-geocoded into the address label and sent to the presenter for an order count,
 * which arrives in getCellCenterOrderNumResult. A pin fixed at the screen center jumps after each
 * move, and a breathing marker sits at the stored location. The location button and refresh button
 * both run a one-shot location fix that recenters the camera. Most methods rely on map, kv,
 * heat_map and geocoderSearch, which are assigned in init.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.DriverHeatMapContract;
import com.galvania.yc.driver.presenter.DriverHeatMapPresenter;
import com.galvania.yc.driver.ui.bean.CellCenterOrderNumBean;
import com.galvania.yc.driver.ui.bean.DriverHeatMapBean;
import com.galvania.yc.driver.utils.AMapUtil;
import com.galvania.yc.driver.utils.AndroidUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the MVP view for the heat-map presenter and also as its own listener for clicks, map
 * load and geocoding results, so all of these callbacks arrive on this one instance.
 */
public class HeatMapActivity extends BaseActivity<DriverHeatMapContract.View, DriverHeatMapContract.Presenter> implements DriverHeatMapContract.View, View.OnClickListener, AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Holds the heat layer currently on the map so the next load can remove it before adding a new
     * one. It stays null until the first non-empty load.
     */
    private HeatMapLayer heatMapLayer = null;
    private MMKV kv;
    private UiSettings uiSettings;
    private AMap map;
    private TextView addressName;
    private TextView orderNumber;
    private LinearLayout llNavigationThere;
    private ImageView ivLocation;
    private TextView tvChangeMap;
    /**
     * Replaced only when a non-empty list arrives; an empty reply leaves both the old list and the
     * old layer in place.
     */
    private List<DriverHeatMapBean> orderDataList; //订单热力图数据
    private MaterialToolbar titleBar;

    /**
     * Tracks whether the road-conditions button has enabled traffic; it is the only record of that
     * state, so it must stay in step with map.setTrafficEnabled.
     */
    private boolean isShowRoad = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_heat_map;
    }

    @Override
    public DriverHeatMapContract.Presenter createPresenter() {
        return new DriverHeatMapPresenter(this);
    }

    @Override
    public DriverHeatMapContract.View createView() {
        return this;
    }

    @Override
    public void init() {
        // The default MMKV store supplies the last known lat and lng, which are used for the
        // initial camera and for the breathing marker.
        kv = MMKV.defaultMMKV();
        titleBar = findViewById(R.id.titleBar);
        addressName = findViewById(R.id.tv_address);
        orderNumber = findViewById(R.id.tv_order_number);
        ivLocation = findViewById(R.id.iv_location);
        tvChangeMap = findViewById(R.id.tv_change_map);
        RelativeLayout rl_refresh = findViewById(R.id.rl_refresh);
        RelativeLayout rl_road_conditions = findViewById(R.id.rl_road_conditions);
        llNavigationThere = findViewById(R.id.ll_navigation_there);

        tvChangeMap.setOnClickListener(this);
        rl_refresh.setOnClickListener(this);
        rl_road_conditions.setOnClickListener(this);
        llNavigationThere.setOnClickListener(this);

        // The MapView gets onCreate here; every lifecycle override below forwards to it.
        heat_map = findViewById(R.id.heat_map);
        heat_map.onCreate(new Bundle());

        map = heat_map.getMap();
        // Marker setup waits for onMapLoaded, because the center pin needs a valid projection to
        // turn the camera target into a screen position.
        map.setOnMapLoadedListener(this);
        uiSettings = map.getUiSettings();
        // Pinch zoom scales around the map center, so the point under the fixed center pin does
        // not shift while zooming.
        uiSettings.setGestureScaleByMapCenter(true);
        uiSettings.setLogoBottomMargin(-100);
        uiSettings.setZoomControlsEnabled(false);
        //  定位切换地址
        moveToTargetLocation();

        // The GeocodeSearch constructor declares AMapException; it is rethrown unchecked so a
        // failure stops init instead of leaving geocoderSearch null.
        try {
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        geocoderSearch.setOnGeocodeSearchListener(this);

        // Only the end of a camera move is handled (onCameraChange is empty), so one drag produces
        // one geocode request and one count request rather than one per frame.
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                startJumpAnimation();
                // This assigns the field target, not a local. It is what the navigation button
                // sends, so navigation works only after at least one camera move has finished.
                target = cameraPosition.target;
                lonPoint1 = AMapUtil.convertToLatLonPoint(target);
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(lonPoint1, 200, "autonavi"); // 第一个参数表示一个Poi坐标点，第二个参数表示范围是200米，第三个参数表示使用高德坐标系
                geocoderSearch.getFromLocationAsyn(regeocodeQuery);
                // The order-count request uses the same center coordinates; its reply updates
                // orderNumber in getCellCenterOrderNumResult.
                HashMap<String, String> params = new HashMap<>();
                params.put("lat", String.valueOf(target.latitude));
                params.put("lng", String.valueOf(target.longitude));
                ((DriverHeatMapContract.Presenter) getPresenter()).getCellCenterOrderNum(MMKV.defaultMMKV().decodeString("token"), params, false, false);
            }
        });
        // Runs the same one-shot location fix as the refresh button, but without the fast
        // double-click guard.
        ivLocation.setOnClickListener(v -> {
            try {
                setUpMap();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Requests order heat points for the stored companyId. It runs on every resume, so the layer
     * is refreshed each time the screen returns; statusFlag is sent as the string "3".
     */
    private void getDataOrderList() {
        //  请求订单热力数据
        String token = MMKV.defaultMMKV().decodeString("token");
        String companyId = MMKV.defaultMMKV().decodeString("companyId");
        HashMap<String, String> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("statusFlag", String.valueOf(3));
        ((DriverHeatMapContract.Presenter) getPresenter()).getOrderHeatMapList(token, params, false, false);
    }

    private void moveToTargetLocation() {
        // The camera starts at the MMKV lat and lng at zoom 15 with no tilt or bearing, before any
        // live location fix.
        double lat = kv.decodeDouble("lat");
        double lng = kv.decodeDouble("lng");
        LatLng changeCoordinate = new LatLng(lat, lng);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(changeCoordinate, 15, 0, 0)));
    }

    private MapView heat_map;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_refresh) {
            // Each branch checks for a fast double click first, so a quick second tap is ignored.
            if (AndroidUtil.isFastDoubleClick()) return;
            try {
                setUpMap();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (id == R.id.rl_road_conditions) {
            if (AndroidUtil.isFastDoubleClick()) return;
            if (isShowRoad) {
                isShowRoad = false;
                map.setTrafficEnabled(false);
            } else {
                map.setTrafficEnabled(true);
                isShowRoad = true;
            }
        } else if (id == R.id.ll_navigation_there) {
            if (AndroidUtil.isFastDoubleClick()) return;
            // target stays null until the first onCameraChangeFinish, so a tap before that does
            // nothing.
            if (target != null) {
                Intent intent = new Intent(HeatMapActivity.this, HeatNaviActivity.class);
                intent.putExtra("lat", target.latitude);
                intent.putExtra("lng", target.longitude);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // 地图加载完成的回调
        addMarkersToMap(); // 往地图上添加marker
        // The breathing marker also waits for map load; later calls to startBreatheAnimation reuse
        // the markers created the first time.
        startBreatheAnimation();
    }

    //底图展示，渲染热力图
    private void getHeatMapView(List<DriverHeatMapBean> orderLatLng) {
        // Points are joined into one newline-separated string and then split again. With a null
        // list, str stays empty and split yields one empty element, which fails the two-part
        // check, so the layer is built with no points.
        String str = "";
        if (orderLatLng != null)
            for (int i = 0; i < orderLatLng.size(); i++) {
                DriverHeatMapBean orderLatLogs = orderLatLng.get(i);
                str = str + orderLatLogs.getLnglat() + "\n";
            }

        String[] split = str.split("\n");
        // data has one slot per line; slots for lines that fail the two-part check stay null and
        // are dropped before the layer is built.
        WeightedLatLng[] data = new WeightedLatLng[split.length];
        int i = 0;
        for (String line : split) {

            // Each entry is read as longitude,latitude: for "120.1,30.2" the latitude becomes 30.2
            // and the longitude 120.1. A part that is not a number makes parseDouble throw
            // NumberFormatException.
            String[] datas = line.split(",");
            if (datas != null && datas.length == 2) {
                LatLng latLng = new LatLng(Double.parseDouble(datas[1]),
                        Double.parseDouble(datas[0]));

                data[i] = new WeightedLatLng(latLng);
            } else {
                LogUtils.e("read file failed");
            }
            // i advances even for failed lines, so each point keeps the index of its own line.
            i++;
        }
        // Seven gradient colors, paired one-to-one with the seven start points below.
        int[] colors = new int[]{Color.parseColor("#ecda9a"), Color.parseColor("#efc47e"),
                Color.parseColor("#f3ad6a"), Color.parseColor("#f7945d"), Color.parseColor("#f97b57"),
                Color.parseColor("#f66356"), Color.parseColor("#ee4d5a")};
        float[] startPoints = new float[7];
        // Start points are j/7 for j from 0 to 6, giving 0, about 0.143, 0.286 and so on up to
        // about 0.857, so the last color begins below full intensity.
        for (int j = 0; j < startPoints.length; j++) {
            startPoints[j] = 1f * j / 7;
        }
        HeatMapLayerOptions options = new HeatMapLayerOptions();
        List<WeightedLatLng> weightedData = new ArrayList<>();
        // Null slots left by lines that failed the check are skipped here.
        for (WeightedLatLng item : data) {
            if (item != null) weightedData.add(item);
        }
        options.weightedData(weightedData);
        Gradient gradient = new Gradient(colors, startPoints);
        options.gradient(gradient);
        options.size(1000);
        options.gap(5);
        options.minZoom(5);
        options.maxZoom(25);
        options.opacity(0.5f);
        options.type(2);
        // zIndex 0 keeps the heat layer below the breathing markers, which use zIndex 1 and 2.
        options.zIndex(0f);
        // Removing the old layer before adding the new one keeps a single heat layer on the map
        // after each reload.
        if (heatMapLayer != null) {
            heatMapLayer.remove();
        }
        heatMapLayer = map.addHeatMapLayer(options);
    }

    /**
     * 给地图上添加绘制的marker
     */
    private void addMarkersToMap() {
        addMarkerInScreenCenter();
    }

    Marker screenMarker = null;
    Marker breatheMarker = null;
    private Marker breatheMarker_center = null;

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        // Uses the camera target at map-load time, converted to pixels, as the pin's fixed screen
        // position.
        LatLng latLng = map.getCameraPosition().target;
        Point screenPosition = map.getProjection().toScreenLocation(latLng);

        // Anchored at its middle so the icon's center sits exactly on the map center.
        screenMarker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    private LatLng target; // 地图中心点的经纬度
    /**
     * Holds the last center as a LatLonPoint for the reverse-geocode query; it is written only in
     * the camera handler.
     */
    private LatLonPoint lonPoint1;

    /**
     * marker执行动画
     */
    private void startJumpAnimation() {

        // There is nothing to animate until onMapLoaded has created the pin.
        if (screenMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            LatLng latLng = screenMarker.getPosition();
            // The jump target is 125dp above the pin's current screen point. It is converted back
            // to a LatLng because TranslateAnimation takes a map position.
            Point point = map.getProjection().toScreenLocation(latLng);
            point.y -= dip2px(this, 125);
            LatLng target = map.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The curve rises and falls back: input 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5,
            // 0.75 gives about 0.067 and 1 gives 0. The pin therefore goes about halfway toward
            // the 125dp target and ends where it started.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            Log.e("amap", "screenMarker is null");
        }
    }

    /**
     * 启动呼自定义Marker呼吸动画
     */
    private void startBreatheAnimation() {
        // Both markers are created only once, at the stored lat and lng. breatheMarker_center uses
        // the same icon at zIndex 2 and is never animated, so a steady dot stays on top of the
        // pulsing one.
        if (breatheMarker == null) {
            double lat = kv.decodeDouble("lat");
            double lng = kv.decodeDouble("lng");
            LatLng changeCoordinate = new LatLng(lat, lng);
            breatheMarker = map.addMarker(new MarkerOptions()
                    .position(changeCoordinate)
                    .zIndex(1.0f)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_circle_64)));

            breatheMarker_center = map.addMarker(new MarkerOptions()
                    .position(changeCoordinate)
                    .zIndex(2.0f)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_circle_64)));
        }

        // The true flag makes the children share the set's interpolator, so the linear
        // interpolator set below drives both animations.
        AnimationSet animationSet = new AnimationSet(true);


        // Alpha goes from 0.5 to 0 and scale from 1 to 3.5, both over 2000 ms and repeating
        // forever (-1), so the marker grows and fades in one synchronized pulse.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(-1);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 3.5f, 1.0f, 3.5f);

        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(-1);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());

        breatheMarker.setAnimation(animationSet);
        breatheMarker.startAnimation();

    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 125dp gives 375 + 0.5, truncated to 375; at
     * 1.5, it gives 187.5 + 0.5 = 188.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Handles the one-shot fix requested by setUpMap. Error code 0 jumps the camera to the fix at
     * zoom 15; any other code, or a null location, animates to the stored lat and lng at zoom 15
     * instead.
     */
    AMapLocationListener mAmapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                LogUtils.e(location.toStr());
                if (location.getErrorCode() == 0) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
                } else {
                    double lat = MMKV.defaultMMKV().decodeDouble("lat");
                    double lng = MMKV.defaultMMKV().decodeDouble("lng");
                    LatLng changeCoordinate = new LatLng(lat, lng);
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(changeCoordinate, 15));
                }
            } else {
                double lat = MMKV.defaultMMKV().decodeDouble("lat");
                double lng = MMKV.defaultMMKV().decodeDouble("lng");
                LatLng changeCoordinate = new LatLng(lat, lng);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(changeCoordinate, 15));
            }

        }
    };

    private AMapLocationClient locationClient;

    /**
     * Destroys any previous client first so only one exists at a time, then requests a single
     * fresh fix whose result reaches mAmapLocationListener. Both callers wrap any exception thrown
     * here in a RuntimeException.
     */
    private void setUpMap() throws Exception {

        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        // 单次定位，不使用缓存
        clientOption.setOnceLocation(true);
        clientOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(mAmapLocationListener);
        locationClient.startLocation();

    }


    @Override
    public void onResume() {
        super.onResume();
        heat_map.onResume();
        // Reloads the heat data every time the screen becomes visible.
        getDataOrderList();
    }

    //在activity执行onPause时执行heat_map.onPause (),暂停地图的绘制。
    @Override
    public void onPause() {
        super.onPause();
        heat_map.onPause();
    }

    //在activity执行onSaveInstanceState时执行heat_map.onSaveInstanceState (outState)，保存地图当前的状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        heat_map.onSaveInstanceState(outState);
    }

    //在activity执行onDestroy时执行heat_map.onDestroy()，销毁地图
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client created by setUpMap is released and cleared here; the map view is
        // destroyed last.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        heat_map.onDestroy();
    }

    @Override
    public void getDriverHeatMapListResult(BaseResponse<List<DriverHeatMapBean>> result) {
        if (result == null) return;
        result.isOk();
    }

    @Override
    public void getOrderHeatMapListResult(BaseResponse<List<DriverHeatMapBean>> result) {
        if (result == null) return;
        if (result.isOk()) {
            // An empty list keeps the previous layer and only shows a toast.
            if (result.getData() != null && !result.getData().isEmpty()) {
                orderDataList = result.getData();
                getHeatMapView(orderDataList);
            } else {
                Toaster.showLong("今日附近暂无订单热力图！");
            }
        } else {
            Toaster.showLong(result.getMsg());
        }
    }

    @Override
    public void getCellCenterOrderNumResult(BaseResponse<CellCenterOrderNumBean> result) {
        if (result == null) return;
        if (result.isOk()) {
            // The text combines the radius nearKm and the count orderNum from the reply for the
            // last camera center.
            orderNumber.setText("周边" + result.getData().getNearKm() + "公里最近5分钟累计订单数量" + result.getData().getOrderNum());
        } else {
            Toaster.showLong(result.getMsg());
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Hands the presenter the transformer returned by the base class's bindToLifecycle.
        return bindToLifecycle();
    }

    private GeocodeSearch geocoderSearch;

    /**
     * Forward geocoding is not used; only reverse geocoding is requested, from the camera handler.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Any result code other than success is shown as "ERROR:" followed by the code.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String province = regeocodeResult.getRegeocodeAddress().getProvince();
                String township = regeocodeResult.getRegeocodeAddress().getTownship();
                // Province and township names are cut out of the formatted address, so
                // "ProvinceCityDistrictTownshipStreet" becomes "CityDistrictStreet" before the
                // nearby suffix is appended.
                String addressDetailed = regeocodeResult.getRegeocodeAddress().getFormatAddress()
                        .replace(province, "").replace(township, "");
                String address = addressDetailed;
                addressName.setText(address + "附近");
            } else {
                Toaster.showLong("获取失败");
            }
        } else {
            Toaster.showLong("ERROR:" + i);
        }
    }
}

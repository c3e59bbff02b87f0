/*
 * Shows an order's driving route on an AMap map inside a fragment. A sticky MapLatLngEvent from
 * EventBus starts a driving-route search from the event's tlat/tlng point, through any waypoints
 * decoded from JSON, to its elat/elng point. Unless the event's state is 2, it also starts a
 * distance query from the slat/slng point to the tlat/tlng point. The route callback redraws the
 * markers, a textured polyline and the camera bounds, while the distance callback posts a
 * TimeAddEvent and installs the info-window view for the car marker. The location button runs a
 * one-shot location fix that recentres the camera, and the fragment's lifecycle callbacks are
 * forwarded to the MapView.
 */
package com.galvania.yc.driver.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResultV2;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DriveRouteResultV2;
import com.amap.api.services.route.RideRouteResultV2;
import com.amap.api.services.route.RouteSearchV2;
import com.amap.api.services.route.WalkRouteResultV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.MapLatLngEvent;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.TimeAddEvent;
import com.galvania.yc.driver.ui.bean.WayPointBean;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle3.components.RxFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects to be built through newInStance, because onResume finishes the host activity when the
 * "item" argument is absent. The fields below are shared between the event handler, which fills
 * them, and the asynchronous search callbacks, which read them.
 */
public class MapFragment extends RxFragment {
    private ImageView ivLocation;
    private MapView map;
    private AMap aMap = null;

    /**
     * Stores the order under "item". onResume only checks that it is present; nothing here reads
     * the order's contents.
     */
    public static MapFragment newInStance(OrderBean orderBean) {
        MapFragment orderFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", orderBean);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // The subscription is sticky, so a MapLatLngEvent posted before this fragment existed is
        // still delivered once it registers. onDestroyView unregisters it to keep register and
        // unregister paired.
        EventBus.getDefault().register(this);
        JAnalyticsInterface.onPageStart(getActivity(), this.getClass().getCanonicalName());
        map = view.findViewById(R.id.map);
        ivLocation = view.findViewById(R.id.iv_location);
        // The MapView must receive onCreate with the saved state before getMap is used and before
        // the other lifecycle forwards in this class.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        // The dialog stays visible until the route callback draws a result, or until waypoint
        // parsing fails in initSearch. A failed route search leaves it showing.
        waitDialog = new WaitDialog(getActivity(), R.style.MyDialogStyle);
        waitDialog.setMessage("正在加载中...");
        waitDialog.show();
        return view;
    }

    private void initMap() throws AMapException {
        // The AMap instance is fetched once per view and reused, since onResume calls this again
        // every time the page comes back.
        if (aMap == null) {
            aMap = map.getMap();
        }
        UiSettings mUiSettings = aMap.getUiSettings();// 实例化UiSettings类
        // A negative bottom margin pushes the logo below the visible edge of the map.
        mUiSettings.setLogoBottomMargin(-100);// 隐藏logo
        mUiSettings.setZoomControlsEnabled(true);// 设置缩放按钮是否显示
        mUiSettings.setCompassEnabled(false);// 设置指南针
        // This second call overrides the one two lines above, so the zoom buttons end up hidden.
        mUiSettings.setZoomControlsEnabled(false);// 设置缩放按钮是否显示
        mUiSettings.setScaleControlsEnabled(false);// 设置比例尺是否显示
        mUiSettings.setRotateGesturesEnabled(true);// 设置允许手势功能
        mUiSettings.setTiltGesturesEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        // The listener is replaced on every resume, so only one click handler is active at a time.
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setUpMap();
                } catch (Exception e) {
                    // The checked exception from setUpMap is rethrown unchecked because onClick
                    // cannot declare it.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * The previous client is destroyed before a new one is created, so repeated button taps never
     * leave two clients running. The listener is attached before startLocation so that the single
     * fix reaches mAmapLocationListener.
     */
    private void setUpMap() throws Exception {
        // 初始化定位客户端，单次定位且不使用缓存
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getActivity());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mAmapLocationListener);
        mLocationClient.startLocation();
    }



    /**
     * Kept so that the route callback can read the state of the event that started the search.
     */
    private MapLatLngEvent mLatLngEvent;
    /**
     * Where the car marker is placed and where the camera bounds start; it is not part of the
     * searched route.
     */
    private LatLonPoint startPoint;
    /**
     * The origin of the driving route, drawn with the start icon.
     */
    private LatLonPoint passedByPoint;
    private LatLonPoint endPoint;
    /**
     * Assigned only when an event carries waypoints. The route callback reads it to place waypoint
     * markers.
     */
    private List<LatLonPoint> passedByPoints;
    /**
     * Assigned by the route callback and read by the distance callback.
     */
    private Marker carMaker;
    private WaitDialog waitDialog;
    /**
     * Created by setUpMap, and destroyed and cleared in onDestroyView.
     */
    private AMapLocationClient mLocationClient;

    /**
     * Sends one asynchronous distance request with a single origin, so the callback reads only the
     * first entry of the results.
     */
    private void initQuery(MapLatLngEvent mLatLngEvent) throws AMapException {
        DistanceSearch mDistanceSearch = new DistanceSearch(getActivity());
        // 创建距离查询请求
        DistanceSearch.DistanceQuery mDistanceQuery = new DistanceSearch.DistanceQuery();
        LatLonPoint start = new LatLonPoint(mLatLngEvent.slat, mLatLngEvent.slng);
        LatLonPoint destination = new LatLonPoint(mLatLngEvent.tlat, mLatLngEvent.tlng);
        // 设置起点，可设置多个起点
        List<LatLonPoint> points = new ArrayList<>();
        points.add(start);
        mDistanceQuery.setOrigins(points);
        // 设置终点
        mDistanceQuery.setDestination(destination);
        mDistanceQuery.setType(1);
        mDistanceSearch.calculateRouteDistanceAsyn(mDistanceQuery);
        mDistanceSearch.setDistanceSearchListener(new DistanceSearch.OnDistanceSearchListener() {
            @Override
            public void onDistanceSearched(DistanceResult distanceResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    // Math.round turns the float values into ints; a distance of 1234.6 becomes
                    // 1235.
                    int mDistance = Math.round(distanceResult.getDistanceResults().get(0).getDistance());
                    int mDuration = Math.round(distanceResult.getDistanceResults().get(0).getDuration());
                    // The rounded duration goes through Utils.addTime, and the result is posted as
                    // a TimeAddEvent for other subscribers.
                    EventBus.getDefault().post(new TimeAddEvent(Utils.addTime(mDuration)));
                    LogUtils.e("距离起点" + AmapUtil.getFriendlyDistance(mDistance));
                    LogUtils.e("距离起点" + AmapUtil.getFriendlyTime(mDuration));
                    if (mLatLngEvent.state != 2) {
						
                        // The adapter applies to the whole map. Its getInfoWindow runs when the
                        // car marker's info window is shown, and it captures the distance and
                        // duration computed above.
                        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                            @Override
                            public View getInfoWindow(Marker marker) {
                                View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_infowindow, null);
                                TextView tv_juli = contentView.findViewById(R.id.tv_juli);
                                tv_juli.setText("距离起点" + AmapUtil.getFriendlyDistance(mDistance));
                                TextView tv_fen = contentView.findViewById(R.id.tv_fen);
                                TextView tv_fen_dan = contentView.findViewById(R.id.tv_fen_dan);
                                String friendlyTime = AmapUtil.getFriendlyTime(mDuration);
                                // For a string such as "1小时20分钟", splitting on "小时" gives "1" and
                                // "20分钟", so the labels read "1小时" and "20分钟". The -1 limit keeps
                                // a trailing empty piece, so split[1] exists even when nothing
                                // follows "小时". Otherwise a string such as "15分钟" splits to "15",
                                // and the unit label is set to a fixed "分钟".
                                if (friendlyTime.contains("时")) {
                                    String[] split = friendlyTime.split("小时", -1);
                                    tv_fen.setText(split[0] + "小时");
                                    tv_fen_dan.setText(split[1]);
                                } else {
                                    String[] split = friendlyTime.split("分钟");
                                    tv_fen.setText(split[0]);
                                    tv_fen_dan.setText("分钟");

                                }
                                return contentView;
                            }

                            @Override
                            public View getInfoContents(Marker marker) {
                                // Because getInfoWindow returns a view, this content callback is
                                // not used for the window.
                                return null;
                            }
                        });
                    } else {
                        if (carMaker.isInfoWindowShown())
                            carMaker.hideInfoWindow();
                    }
                }
            }
        });
    }

    /**
     * Both branches issue the same default-strategy driving query from passedByPoint to endPoint;
     * only the first one passes the decoded waypoints. If decoding fails, the dialog is dismissed
     * and no route search is sent.
     */
    private void initSearch(MapLatLngEvent mLatLngEvent) throws AMapException {
        this.mLatLngEvent = mLatLngEvent;
        startPoint = new LatLonPoint(mLatLngEvent.slat, mLatLngEvent.slng);
        passedByPoint = new LatLonPoint(mLatLngEvent.tlat, mLatLngEvent.tlng);
        endPoint = new LatLonPoint(mLatLngEvent.elat, mLatLngEvent.elng);
        // An empty waypoint string counts as having no waypoints.
        if (!mLatLngEvent.wayPoint.isEmpty()) {
            try {
                Gson gson = new Gson();
                // Each decoded WayPointBean contributes one LatLonPoint, in list order, to the
                // query's pass-by list.
                List<WayPointBean> users = gson.fromJson(mLatLngEvent.wayPoint, new TypeToken<List<WayPointBean>>() {
                }.getType());
                passedByPoints = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    LatLonPoint latLonPoint = new LatLonPoint(users.get(i).getLatitude(), users.get(i).getLongitude());
                    passedByPoints.add(latLonPoint);
                }
                RouteSearchV2 routeSearch = new RouteSearchV2(getActivity());
                routeSearch.setRouteSearchListener(new OnRouteSearchListener());
                RouteSearchV2.FromAndTo fromAndTo = new RouteSearchV2.FromAndTo(passedByPoint, endPoint);
                RouteSearchV2.DriveRouteQuery query = new RouteSearchV2.DriveRouteQuery(fromAndTo,
                        RouteSearchV2.DrivingStrategy.DEFAULT,
                        passedByPoints,
                        null,
                        "");
                query.setShowFields(31);
                routeSearch.calculateDriveRouteAsyn(query);
            } catch (Exception e) {
                e.printStackTrace();
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            }
        } else {
            RouteSearchV2 routeSearch = new RouteSearchV2(getActivity());
            routeSearch.setRouteSearchListener(new OnRouteSearchListener());
            RouteSearchV2.FromAndTo fromAndTo = new RouteSearchV2.FromAndTo(passedByPoint, endPoint);
            RouteSearchV2.DriveRouteQuery query = new RouteSearchV2.DriveRouteQuery(fromAndTo,
                    RouteSearchV2.DrivingStrategy.DEFAULT,
                    null,
                    null,
                    "");
            query.setShowFields(31);
            routeSearch.calculateDriveRouteAsyn(query);
        }

        // With state 2 no distance query runs, so no info-window adapter is installed from this
        // event.
        if (mLatLngEvent.state != 2) {
            initQuery(mLatLngEvent);
        }
    }

    /**
     * Only driving queries are issued, so the bus, ride and walk callbacks are left empty.
     */
    class OnRouteSearchListener implements RouteSearchV2.OnRouteSearchListener {

        @Override
        public void onDriveRouteSearched(DriveRouteResultV2 result, int errorCode) {
            // A failure code, a null result or a null path list returns early, leaving both the
            // map and the wait dialog unchanged.
            if (errorCode != 1000 || result == null || result.getPaths() == null) {
                return;
            }
            final List<LatLng> data;
            // Joins the polylines of every step of the first path into one continuous list of
            // LatLng points in route order.
            data = result.getPaths().get(0).getSteps().stream()
                    .flatMap(it -> it.getPolyline().stream())
                    .map(it -> new LatLng(it.getLatitude(),it.getLongitude()))
                    .collect(Collectors.toList());

            // Clearing first means a repeated event replaces the previous drawing instead of
            // stacking markers and lines.
            aMap.clear();//清理地图上的所有覆盖物
            carMaker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.customcar)).position(AmapUtil.convertToLatLng(startPoint)));
            // The car marker's info window shows only when state is not 2, and it uses whatever
            // adapter the distance callback has installed.
            if (mLatLngEvent.state != 2) {
                //显示车辆标记的infoWindow
                carMaker.setInfoWindowEnable(true);
                carMaker.showInfoWindow();
            }
            aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.amap_start)).position(AmapUtil.convertToLatLng(passedByPoint)).infoWindowEnable(false));

            aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.amap_end)).position(AmapUtil.convertToLatLng(endPoint)).infoWindowEnable(false));

            // The Stream API needs API level 24. On older devices the waypoint markers and the
            // camera fit are skipped, although the route line is still drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (passedByPoints != null && passedByPoints.size() > 0) {
                    passedByPoints.stream().map(it ->
                                    new MarkerOptions().icon(BitmapDescriptorFactory
                                            .fromResource(R.mipmap.way_point_icon)).position(AmapUtil.convertToLatLng(it)).infoWindowEnable(false))
                            .forEach(aMap::addMarker);

                }
            }
            // 添加纹理路线
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.amap_route_color_texture_4_arrow);
            PolylineOptions options = new PolylineOptions();
            options.addAll(data);
            options.width(Utils.dp2px(20));
            options.setCustomTexture(bitmapDescriptor);
            aMap.addPolyline(options);
            // 构建位置的经纬度范围，并更新摄像头位置
            LatLngBounds.Builder builder = LatLngBounds.builder().include(AmapUtil.convertToLatLng(startPoint));
            LatLngBounds bounds = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The reduce folds every route point into a builder seeded with startPoint, so the
                // bounds cover the car and the whole route. The combiner (l, r) -> l is only
                // consulted for parallel streams, and this stream is sequential. The camera keeps
                // 200 pixels of padding around the bounds.
                bounds = data.stream()
                        .reduce(builder, LatLngBounds.Builder::include, (l, r) -> l)
                        .build();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
            }
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResultV2 busRouteResultV2, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResultV2 rideRouteResultV2, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResultV2 walkRouteResultV2, int i) {

        }
    }

    /**
     * A successful fix moves the camera instantly to zoom level 15. A null fix or an error code
     * animates to the "lat" and "lng" values stored in the default MMKV instance instead.
     */
    AMapLocationListener mAmapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                LogUtils.e(aMapLocation.toStr());
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15));
                } else {
                    LatLng latLng = new LatLng(MMKV.defaultMMKV().decodeDouble("lat"), MMKV.defaultMMKV().decodeDouble("lng"));
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }
            } else {
                LatLng latLng = new LatLng(MMKV.defaultMMKV().decodeDouble("lat"), MMKV.defaultMMKV().decodeDouble("lng"));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }
        }
    };


    /**
     * Runs on the main thread because initSearch and its callbacks work with the map. The checked
     * AMapException is rethrown unchecked, since a subscriber method cannot declare it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MapLatLngEvent mLatLngEvent) {
        try {
            initSearch(mLatLngEvent);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state, so it must receive the same bundle.
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("地图--onResume");

        // The MapView is resumed before the argument check, so it is resumed even when the
        // activity is about to finish.
        map.onResume();
        if (getArguments().getSerializable("item") == null) {
            Toaster.showLong("获取订单信息失败");
            getActivity().finish();
        } else {
            try {
                // Runs on every resume, reapplying the UI settings and the location button
                // listener.
                initMap();
            } catch (AMapException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e("地图--onDestroyView");
        EventBus.getDefault().unregister(this);
        JAnalyticsInterface.onPageEnd(getActivity(), this.getClass().getCanonicalName());
        //在onDestroyView时执行map.onDestroy()，实现地图生命周期管理
        map.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            // Clearing the field stops setUpMap from destroying this client a second time.
            mLocationClient = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("地图--onPause");
        // Pauses the MapView together with the fragment, matching the onResume forward.
        map.onPause();
    }
}

/*
 * Full-screen order offer opened from a push notification. It reads an order id from the
 * notification extra, asks the server for that order along with the driver's last stored position,
 * and then shows price, distance, type and addresses and draws the driving route on an AMap view.
 * onCreate wires the views and the map, and onResume creates the model and calls getOrderInfo. On
 * success, getOrderInfo sets the start and end points and calls initMap, which configures the map
 * and runs initSearch to request the route asynchronously. OnRouteSearchListener then draws
 * markers and the route line and fits the camera. The pass button closes the screen; the grab
 * button sends a grab request.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResultV2;
import com.amap.api.services.route.DrivePathV2;
import com.amap.api.services.route.DriveRouteResultV2;
import com.amap.api.services.route.DriveStepV2;
import com.amap.api.services.route.RideRouteResultV2;
import com.amap.api.services.route.RouteSearchV2;
import com.amap.api.services.route.WalkRouteResultV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.model.HomeModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.WayPointBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle3.components.RxActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 极光推送消息界面
 */
public class PushOrderActivity extends RxActivity implements View.OnClickListener {

    private AMap aMap;
    private TextView tvMoney;
    private ShadowLayout slType;
    private TextView tvType;
    private TextView tvDistance1;
    private TextView tvDistance2;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    /**
     * Filled from the order's estimated start and destination coordinates in getOrderInfo before
     * initMap runs; both the route query and the start and end markers read them.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private RouteSearchV2 mRouteSearch;
    private MapView mapView;
    /**
     * Waypoints for both the route query and the waypoint markers. The list stays empty when the
     * order has none and is replaced each time waypoint JSON is parsed.
     */
    private List<LatLonPoint> passedByPoints = new ArrayList<LatLonPoint>();
    /**
     * Created in onResume, so it exists before either request method can run.
     */
    private HomeModel homeModel;
    /**
     * Null until the order request succeeds; the grab button checks this before sending anything.
     */
    private OrderBean orderBean;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_order);

        ImmersionBarUtil.setNoBar(this, true);

        mapView = findViewById(R.id.map);
        tvMoney = findViewById(R.id.tv_money);
        slType = findViewById(R.id.sl_type);
        tvType = findViewById(R.id.tv_type);
        tvDistance1 = findViewById(R.id.tv_distance1);
        tvDistance2 = findViewById(R.id.tv_distance2);
        tvStartAddress = findViewById(R.id.tv_startAddress);
        tvEndAddress = findViewById(R.id.tv_endAddress);

        ShadowLayout slPass = findViewById(R.id.sl_pass);
        ShadowLayout slRob = findViewById(R.id.sl_rob);
        TextView tvTime = findViewById(R.id.tv_time);

        // The saved state must go to the map view here; the map itself is fetched only later, in
        // initMap.
        mapView.onCreate(savedInstanceState);
        tvTime.setText("立即抢单");

        slPass.setOnClickListener(this);
        slRob.setOnClickListener(this);

        // The order id is the alert text of the extra keyed cn.jpush.android.ALERT, so the
        // activity expects to be started with extras.
        orderId = getIntent().getExtras().getString("cn.jpush.android.ALERT");
    }

    private void initMap() throws AMapException {
        // Fetched once and kept, so later refreshes from onResume reuse the same map.
        if (aMap == null) aMap = mapView.getMap();

        UiSettings uiSettings = aMap.getUiSettings();

        uiSettings.setLogoBottomMargin(-100);// 隐藏logo
        // Zoom controls are turned on here and off two lines below; the later call wins, so they
        // stay hidden.
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setCompassEnabled(false);//指南针
        uiSettings.setZoomControlsEnabled(false);//设置缩放按钮
        uiSettings.setScaleControlsEnabled(false);  //控制比例尺控件是否显示

        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);

        uiSettings.setMyLocationButtonEnabled(false);

        // Runs only after getOrderInfo has set orderBean, startPoint and endPoint, which
        // initSearch reads.
        initSearch();
    }

    private void initSearch() throws AMapException {
        try {
            // The driver's estimated price is formatted by AmountUtils.changeF2Y; any failure is
            // rethrown unchecked.
            tvMoney.setText(AmountUtils.changeF2Y(String.valueOf(orderBean.getEstimatedPriceDriver())));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        double userBetweenDriverDistance = orderBean.getUserBetweenDriverDistance();
        // Rounded to a whole number before formatting; for example, 1234.6 becomes 1235.
        int distance = (int) Math.round(userBetweenDriverDistance);

        String a = AmapUtil.getFriendlyDistance(distance);
        // Only the text before the first "km" is shown, so a string without "km" appears whole.
        String[] split = a.split("km");

        tvDistance1.setText(split[0]);


        // Only order types 1 and 2 get a label and a badge colour; any other type leaves both as
        // in the layout.
        if (orderBean.getOrderType() == 1) {//实时
            tvType.setText("实时");
            slType.setLayoutBackground(Color.parseColor("#12C1CB"));
        } else if (orderBean.getOrderType() == 2) {//预约
            tvType.setText("预约");
            slType.setLayoutBackground(Color.parseColor("#FAAD14"));
        }

        tvStartAddress.setText(orderBean.getEstimatedStartAddress());
        tvEndAddress.setText(orderBean.getEstimatedDestinationAddress());

        // Created once and reused by later refreshes.
        if (mRouteSearch == null) mRouteSearch = new RouteSearchV2(this);

        // An empty waypoint string skips parsing and keeps whatever passedByPoints already holds.
        if (!orderBean.getWayPoint().isEmpty()) {
            String pointList = orderBean.getWayPoint();

            List<WayPointBean> pointBeans = new ArrayList<>();
            try {
                Gson gson = new Gson();
                List<WayPointBean> userInfos = gson.fromJson(pointList, new TypeToken<List<WayPointBean>>() {
                }.getType());
                pointBeans.addAll(userInfos);

                // The list is replaced, not appended to, so a repeated fetch does not duplicate
                // waypoints.
                passedByPoints = new ArrayList<>();
                for (int i = 0; i < pointBeans.size(); i++) {
                    LatLonPoint latLonPoint = new LatLonPoint(pointBeans.get(i).getLatitude(), pointBeans.get(i).getLongitude());
                    passedByPoints.add(latLonPoint);
                }
            } catch (Exception e) {
                // Bad waypoint JSON is only logged. Because the throw happens before the list is
                // reassigned, the route is still requested with the previous passedByPoints.
                e.printStackTrace();
            }
        }

        //设置数据回调监听器
        mRouteSearch.setRouteSearchListener(new OnRouteSearchListener());
        //构造路径规划查询对象
        RouteSearchV2.FromAndTo fromAndTo = new RouteSearchV2.FromAndTo(startPoint, endPoint);
        //构建算路请求对象，参数包括起终点、算路策略、途经点
        RouteSearchV2.DriveRouteQuery query = new RouteSearchV2.DriveRouteQuery(fromAndTo, RouteSearchV2.DrivingStrategy.DEFAULT, passedByPoints, null, "");
        // The result arrives later on OnRouteSearchListener; nothing about the route is drawn
        // until then.
        query.setShowFields(31);
        //发送算路请求
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    //驾车路径规划结果回调
    class OnRouteSearchListener implements RouteSearchV2.OnRouteSearchListener {
        @Override
        public void onBusRouteSearched(BusRouteResultV2 busRouteResult, int errorCode) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResultV2 driveRouteResult, int errorCode) {
            // Non-success codes and null results draw nothing and leave the map as it was.
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                    List<DrivePathV2> drivePathV2s = driveRouteResult.getPaths();

                    // Only the first returned path is used.
                    DrivePathV2 drivePathV2 = drivePathV2s.get(0);

                    // Rounded to whole metres; for example, 5321.7 becomes 5322.
                    int distance = Math.round(drivePathV2.getDistance());//整数的路程，单位：米
                    int duration = Math.round(drivePathV2.getCost().getDuration());//整数的预估时间，单位：秒

                    LogUtils.e(AmapUtil.getFriendlyDistance(distance));

                    // Same "km" split as in initSearch, applied here to the planned route length.
                    String[] s = AmapUtil.getFriendlyDistance(distance).split("km");

                    tvDistance2.setText(s[0]);

                    LogUtils.e(AmapUtil.getFriendlyTime(duration));

                    //获取路径规划线路
                    List<DriveStepV2> driveSteps = drivePathV2.getSteps();

                    // Step polylines are joined in order into one point list, which feeds both the
                    // drawn line and the camera bounds.
                    List<LatLng> latlnglist = new ArrayList<>();
                    for (DriveStepV2 step : driveSteps) {
                        List<LatLonPoint> latlonPoints = step.getPolyline();
                        for (LatLonPoint llp : latlonPoints) {
                            LatLng ll = new LatLng(llp.getLatitude(), llp.getLongitude());
                            latlnglist.add(ll);
                        }

                    }

                    // Clearing first keeps a refresh from stacking markers and lines from an
                    // earlier route.
                    aMap.clear();

                    //开始位置
                    aMap.addMarker((new MarkerOptions())
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.amap_start))
                            .position(AmapUtil.convertToLatLng(startPoint)));

                    //添加途经点标注
                    for (int i = 0; i < passedByPoints.size(); i++) {
                        // One marker per waypoint, in the order sent with the query, with the info
                        // window disabled.
                        aMap.addMarker((new MarkerOptions())
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.way_point_icon))
                                .position(AmapUtil
                                        .convertToLatLng(passedByPoints
                                                .get(i)))
                                .infoWindowEnable(false));
                    }

                    //结束位置
                    aMap.addMarker((new MarkerOptions())
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.amap_end))
                            .position(AmapUtil.convertToLatLng(endPoint)));

                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(latlnglist);
                    polylineOptions.width(Utils.dp2px(20));
                    polylineOptions.setCustomTexture(BitmapDescriptorFactory
                            .fromResource(R.mipmap.amap_route_color_texture_4_arrow));
                    aMap.addPolyline(polylineOptions);

                    // The bounds take in every route point, so the camera fits the whole line with
                    // a padding of 200.
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (int i = 0; i < latlnglist.size(); i++) {
                        builder.include(latlnglist.get(i));
                    }
                    LatLngBounds latLngBounds = builder.build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 200));
                }
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResultV2 walkRouteResult, int errorCode) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResultV2 rideRouteResult, int errorCode) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view resumes along with the activity before the order is fetched again.
        if (mapView != null) mapView.onResume();

        // A new model is made and getOrderInfo runs on every resume, so coming back to this screen
        // fetches the order again and redraws the route.
        homeModel = new HomeModel();

        getOrderInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mapView != null) mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taps that ButtonUtils reports as fast double clicks on the same view id are dropped
        // before any handling.
        if (ButtonUtils.getInstance().isFastDoubleClick(PushOrderActivity.this, v.getId())) return;
        int i = v.getId();
        if (i == R.id.sl_pass) {//暂不接单
            finish();

        } else if (i == R.id.sl_rob) {//立即抢单
            // Blocks grabbing before the order request has succeeded or when the order has no id.
            if (orderBean == null || TextUtils.isEmpty(orderBean.getId())) {
                Toaster.showLong("未获取到订单id");
                return;
            }

            goGrabOrder(orderBean);
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        String access_token = MMKV.defaultMMKV().decodeString("token");

        HashMap<String, String> userInfor = new HashMap<>();
        // The driver's last position is read from the MMKV keys "lat" and "lng" and sent as
        // strings.
        userInfor.put("driverCurrLat", String.valueOf(MMKV.defaultMMKV().decodeDouble("lat")));
        userInfor.put("driverCurrLon", String.valueOf(MMKV.defaultMMKV().decodeDouble("lng")));
        userInfor.put("orderId", orderId);

        homeModel.getPushOrderInfo(this, access_token, userInfor, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;

                Log.e("请求查看数据返回=========", "onNext: ");
                if (baseResponse.isOk()) {
                    // The data is cast straight to OrderBean, so the model must already have
                    // parsed it into that type.
                    orderBean = (OrderBean) baseResponse.getData();

                    // The coordinates come back as strings; a non-numeric value makes parseDouble
                    // throw.
                    startPoint = new LatLonPoint(Double.parseDouble(orderBean.getEstimatedStartLat()), Double.parseDouble(orderBean.getEstimatedStartLon()));
                    endPoint = new LatLonPoint(Double.parseDouble(orderBean.getEstimatedDestinationLat()), Double.parseDouble(orderBean.getEstimatedDestinationLon()));

                    try {
                        initMap();
                    } catch (AMapException e) {
                        // Map errors are rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                } else {

                    // A reply that is not ok opens a dialog that outside taps and the back key
                    // cannot close. The retry button calls getOrderInfo again; the other button
                    // finishes the activity.
                    new XPopup.Builder(PushOrderActivity.this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .hasBlurBg(true)
                            .asConfirm("提示", "获取订单信息失败，请重试", "返回", "重试",
                                    PushOrderActivity.this::getOrderInfo, PushOrderActivity.this::finish, false)
                            .show();
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Every non-401 failure opens the same retry-or-leave dialog; a 401 shows nothing
                // here.
                if (responeThrowable.code != 401) {
                    new XPopup.Builder(PushOrderActivity.this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .hasBlurBg(true)
                            .asConfirm("提示", "获取订单信息失败，请重试", "返回", "重试",
                                    PushOrderActivity.this::getOrderInfo, PushOrderActivity.this::finish, false)
                            .show();
                }
            }
        });
    }

    /**
     * 抢单
     *
     * @param bean 订单实体
     */
    private void goGrabOrder(OrderBean bean) {
        String access_token = MMKV.defaultMMKV().decodeString("token");
        String userId = MMKV.defaultMMKV().decodeString("userId");

        HashMap<String, String> pamasMap = new HashMap<>();
        pamasMap.put("driverId", userId);
        // onClick has already checked that the id is not empty.
        pamasMap.put("orderId", String.valueOf(bean.getId()));

        homeModel.goGrabOrder(this, access_token, pamasMap, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    //立即接单
                    if (bean.getOrderType() == 1) {
                        // A real-time order (type 1) moves straight on to OrderMapsActivity,
                        // carrying the whole order and a type extra of 1, and this screen closes.
                        Intent intent = new Intent(PushOrderActivity.this, OrderMapsActivity.class);
                        intent.putExtra("orderBean", bean);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } else {//预约订单
                        // Any other order type only shows a toast and closes.
                        Toaster.showLong("抢单成功,请在预约时间接到乘客。");
                        finish();
                    }
                } else {
                    // A refusal from the server shows its message and keeps the screen open.
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                    // A 400 failure also closes the screen after the toast; other non-401 codes
                    // leave it open.
                    if (responeThrowable.code == 400) {
                        finish();
                    }
                }
            }
        });
    }
}

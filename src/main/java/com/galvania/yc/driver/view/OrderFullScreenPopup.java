/*
 * Shows a driver an incoming order offer full-screen, with price, distances, type badge, addresses
 * and a planned driving route on an embedded map, and lets the driver grab or pass within a
 * ten-second countdown. setOrderBean must run before the popup is created, because onCreate
 * immediately starts the route search from startPoint/endPoint and initTimer reads orderBean;
 * setSearch re-runs both for a newly set order. The asynchronous route result draws markers and
 * the route and reads the offer aloud. Grabbing first queries any order in progress, then sends
 * the grab request. The shared isChange flag keeps the countdown's timeout from restarting the
 * activity's timer while a grab is pending.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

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
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.model.HomeModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.activity.OrderMapsActivity;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.ProcessingOrderBean;
import com.galvania.yc.driver.ui.bean.WayPointBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ForegroundCheck;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.RxTimerUtil;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The context must be a MainActivity: the constructor casts it to FragmentActivity and later code
 * casts it to MainActivity, so any other context fails with ClassCastException.
 */
public class OrderFullScreenPopup extends FullScreenPopupView implements View.OnClickListener {
    private final FragmentActivity mContext;
    /**
     * Passed to MapView.onCreate as the map's saved state.
     */
    private final Bundle mBundle;
    private ShadowLayout slRob;
    private TextView tvTime, tvDistance1, tvDistance2, tvMoney, tvStartAddress, tvEndAddress;
    /**
     * Null means no countdown is running; initTimer creates one only when null and onDismiss
     * cancels and nulls it, so setSearch on a still-open popup keeps the current countdown.
     */
    private CountDownTimer countDownTimer = null;
    private TextView tvType;
    private WaitDialog waitDialog;
    private MapView mapView;
    private AMap aMap;
    /**
     * Set by setOrderBean; used as the route query endpoints and as the start and end marker
     * positions.
     */
    private LatLonPoint startPoint, endPoint;
    private RouteSearchV2 mRouteSearch;
    private ShadowLayout slType;
    private HomeModel homeModel;
    private OrderBean orderBean;
    /**
     * Waypoints for the drive query and their markers; replaced, never appended to, by each
     * setOrderBean.
     */
    private List<LatLonPoint> passedByPoints = new ArrayList<>();
    /**
     * True once a grab request has been sent; reset when the grab fails or a new order is set, and
     * checked when the countdown finishes.
     */
    private boolean isChange = false;

    public OrderFullScreenPopup(Context context, Bundle bundle) {
        super(context);
        this.mContext= (FragmentActivity) context;
        this.mBundle = bundle;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        homeModel = new HomeModel();
        ShadowLayout slPass = findViewById(R.id.sl_pass);
        slRob = findViewById(R.id.sl_rob);
        tvTime = findViewById(R.id.tv_time);
        tvDistance1 = findViewById(R.id.tv_distance1);
        tvDistance2 = findViewById(R.id.tv_distance2);
        tvMoney = findViewById(R.id.tv_money);
        slType = findViewById(R.id.sl_type);
        tvType = findViewById(R.id.tv_type);
        tvStartAddress = findViewById(R.id.tv_startAddress);
        tvEndAddress = findViewById(R.id.tv_endAddress);
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate before getMap in initMap and before onResume in
        // onShow.
        mapView.onCreate(mBundle);
        // The loading dialog is dismissed at the end of the drive-route callback.
        waitDialog = new WaitDialog(getActivity(), R.style.MyDialogStyle);
        waitDialog.setMessage("正在加载中...");
        // Stays up until the drive-route callback runs, which dismisses it on success and failure
        // alike.
        waitDialog.show();
        slPass.setOnClickListener(this);
        slRob.setOnClickListener(this);
        // A route-search setup failure is rethrown unchecked and propagates out of onCreate.
        try {
            initMap();
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        // Reads orderBean without a null check, so an unset order throws NullPointerException
        // here.
        initTimer();
    }

    /**
     * Parses the estimated start and destination strings as doubles, so non-numeric text throws
     * NumberFormatException. It only stores state; the route search runs from onCreate or
     * setSearch.
     */
    public void setOrderBean(OrderBean orderBean) {
        //起点坐标
        LatLonPoint start = new LatLonPoint(Double.parseDouble(orderBean.getEstimatedStartLat()),
                Double.parseDouble(orderBean.getEstimatedStartLon()));
//终点坐标
        LatLonPoint end = new LatLonPoint(Double.parseDouble(orderBean.getEstimatedDestinationLat()),
                Double.parseDouble(orderBean.getEstimatedDestinationLon()));

        //途径点坐标集合
        if (!orderBean.getWayPoint().isEmpty()) {
            String wayPointStr = orderBean.getWayPoint();
            try {
                Gson gson = new Gson();
                List<WayPointBean> list = gson.fromJson(wayPointStr, new TypeToken<List<WayPointBean>>() {
                }.getType());
                passedByPoints = new ArrayList<>();
                List<WayPointBean> wayPointBeans = list;
                // Each parsed WayPointBean becomes one LatLonPoint, keeping array order, so a
                // two-element array gives two waypoints in that order.
                for (int i = 0; i < wayPointBeans.size(); i++) {
                    LatLonPoint point = new LatLonPoint(wayPointBeans.get(i).getLatitude(), wayPointBeans.get(i).getLongitude());
                    passedByPoints.add(point);
                }
            } catch (Exception e) {
                // Parse errors are only logged, and the order is still stored with whatever
                // waypoints were collected.
                e.printStackTrace();
            }
        } else {
            passedByPoints = new ArrayList<>();
        }

        startPoint = start;
        endPoint = end;
        this.orderBean = orderBean;
        // A new offer starts with no pending grab, so its timeout restarts the activity timer
        // again.
        isChange = false;
    }

    /**
     * Refreshes the map and texts for the order last passed to setOrderBean; it does nothing until
     * onCreate has assigned aMap.
     */
    public void setSearch() {
        if (aMap == null){
            return;
        }
        // Removes the previous order's route and markers before the new query's result arrives.
        aMap.clear();
        try {
            initSearch();
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        initTimer();
    }

    public MapView getMapView() {
        return mapView;
    }

    private void initTimer() {
        try {
            // Any exception from the price conversion is rethrown unchecked.
            tvMoney.setText(AmountUtils.changeF2Y(String.valueOf(orderBean.getEstimatedPriceDriver())));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String s = AmapUtil.getFriendlyDistance((int) Math.round(orderBean.getUserBetweenDriverDistance()));
        // Keeps the text before "km": if the formatted distance were "3.2km", the view shows
        // "3.2"; text without "km" is kept whole, because split then returns the entire string.
        String substring = s.split("km")[0];
        tvDistance1.setText(substring);
        // Type 1 gets the real-time label on a teal badge and type 2 the reservation label on an
        // amber badge; any other value leaves the badge unchanged.
        if (orderBean.getOrderType() == 1) {
            tvType.setText("实时");
            slType.setLayoutBackground(Color.parseColor("#12C1CB"));
        } else if (orderBean.getOrderType() == 2) {
            tvType.setText("预约");
            slType.setLayoutBackground(Color.parseColor("#FAAD14"));
        }
        tvStartAddress.setText(orderBean.getEstimatedStartAddress());
        tvEndAddress.setText(orderBean.getEstimatedDestinationAddress());

        if (countDownTimer == null) {
            // The extra 300 ms makes the immediate first tick compute about 10300 / 1000 = 10, so
            // the label counts down from 10S instead of 9S.
            countDownTimer = new CountDownTimer(10300L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick, about once a second, re-enables the grab button and asks the
                    // activity to refresh the car state.
                    slRob.setClickable(true);
                    tvTime.setText("立即抢单" + "（" + millisUntilFinished / 1000 + "S）");
                    ((MainActivity) mContext).getCarState();
                }

                @Override
                public void onFinish() {
                    // Disables grabbing once time runs out, then dismisses and runs the follow-up
                    // only after dismissal.
                    slRob.setClickable(false);
                    dismissWith(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(isChange);
                            // Skips restarting the activity timer while a grab request is pending,
                            // so the grab's own result decides what happens next.
                            if (!isChange) {
                                MainActivity mainActivity = (MainActivity) mContext;
                                mainActivity.setTimer();
                                mainActivity.getCarState();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() throws AMapException {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        // A negative bottom margin pushes the logo off the visible map.
        uiSettings.setLogoBottomMargin(-100);//隐藏logo
        uiSettings.setZoomControlsEnabled(true);//显示地图缩放按钮
        uiSettings.setCompassEnabled(false);//不显示地图指南针
        uiSettings.setZoomControlsEnabled(false);//不显示Zoom按钮
        uiSettings.setScaleControlsEnabled(false);//不显示比例尺
        //设置是否允许旋转手势操作
        uiSettings.setRotateGesturesEnabled(true);
        //设置是否允许倾斜图面手势操作
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);//不显示定位按钮
        initSearch();
    }

    private void initSearch() throws AMapException {
        // The route search object is created once and reused, but each call registers a fresh
        // listener.
        if (mRouteSearch == null) {
            mRouteSearch = new RouteSearchV2(mContext);
        }
        // 设置监听
        mRouteSearch.setRouteSearchListener(new OnRouteSearchListener());
        RouteSearchV2.FromAndTo fromAndTo = new RouteSearchV2.FromAndTo(startPoint, endPoint);
        // 驾车路径规划
        RouteSearchV2.DriveRouteQuery query = new RouteSearchV2.DriveRouteQuery(fromAndTo, RouteSearchV2.DrivingStrategy.
                DEFAULT, passedByPoints, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        query.setShowFields(31);
        // 异步路径规划驾车模式查询
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    protected void onShow() {
        super.onShow();
        RxTimerUtil.stop();
        if (this.mapView != null)
            this.mapView.onResume();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        if (mapView != null) {
            this.mapView.onPause();
        }
        if (!ForegroundCheck.get().isForeground())
            SpeakVoiceUtil.getInstance().stop();
        ImmersionBarUtil.setNoBar(mContext, true);
        EventBus.getDefault().postSticky("刷新订单");
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps on the same view id.
        if (ButtonUtils.getInstance().isFastDoubleClick(mContext, v.getId())) {
            return;
        }
        int id = v.getId();
        // Passing stops speech and restarts the activity timer after dismissal, regardless of
        // isChange.
        if (id == R.id.sl_pass) {
            dismissWith(new Runnable() {
                @Override
                public void run() {
                    SpeakVoiceUtil.getInstance().stop();
                    MainActivity mainActivity = (MainActivity) mContext;
                    mainActivity.setTimer();
                }
            });

        } else if (id == R.id.sl_rob) {//抢单
            // Grabbing starts by asking the server for an order the driver already has in
            // progress.
            getProcesOrder();
        }
    }

    /**
     * Success with an in-progress order of type 2 asks for confirmation first; success with any
     * other in-progress order, or none, grabs directly; a non-ok response only shows its message.
     * Every grab path first requires a non-empty order id, then sends the grab, marks isChange,
     * and stops RxTimerUtil's timer and speech.
     */
    private void getProcesOrder() {
        MainActivity mainActivity = (MainActivity) mContext;
        // The session token is read from the default MMKV instance under the key "token".
        String token = MMKV.defaultMMKV().decodeString("token");
        homeModel.getProcessingOrder(mainActivity, token, false, false, mainActivity.bindToLifecycle(),
                new ObserverResponseListener() {

                    @Override
                    public void onNext(Object o) {
                        BaseResponse body = (BaseResponse) o;
                        if (body.isOk()) {
                            if (body.getData() != null) {
                                // Clears all push notifications once an in-progress order is
                                // reported.
                                JPushInterface.clearAllNotifications(ContextUtils.getCurApplication().getApplicationContext());
                                ProcessingOrderBean processingOrderBean = (ProcessingOrderBean) body.getData();
                                // This checks the type of the in-progress order, not the type of
                                // the offered one.
                                if (processingOrderBean.getOrderType() == 2) {
                                    new XPopup.Builder(mainActivity).isDestroyOnDismiss(true)
                                            .asConfirm("提示", "存在预约中订单，确认抢单？", new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    if (TextUtils.isEmpty(orderBean.getId())){
                                                        Toaster.showLong("未获取到订单id");
                                                        return;
                                                    }
                                                    goGrabOrder(orderBean);
                                                    isChange = true;
                                                    RxTimerUtil.stop();
                                                    SpeakVoiceUtil.getInstance().stop();
                                                }
                                            }).show();
                                } else {
                                    if (TextUtils.isEmpty(orderBean.getId())){
                                        Toaster.showLong("未获取到订单id");
                                        return;
                                    }
                                    goGrabOrder(orderBean);
                                    isChange = true;
                                    RxTimerUtil.stop();
                                    SpeakVoiceUtil.getInstance().stop();
                                }
                            } else {
                                if (TextUtils.isEmpty(orderBean.getId())){
                                    Toaster.showLong("未获取到订单id");
                                    return;
                                }
                                goGrabOrder(orderBean);
                                isChange = true;
                                RxTimerUtil.stop();
                                SpeakVoiceUtil.getInstance().stop();
                            }

                        } else {
                            Toaster.showLong(body.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        // Errors with code 401 are not shown as a toast here.
                        if (throwable.code!=401){
                            Toaster.showLong(throwable.message);
                        }
                    }
                });
    }

    /**
     * Sends the driver id, read from MMKV under "userId", together with the order id.
     */
    private void goGrabOrder(OrderBean data) {
        String token = MMKV.defaultMMKV().decodeString("token");
        String userId = MMKV.defaultMMKV().decodeString("userId");
        HashMap<String, String> map = new HashMap<>();
        map.put("driverId", userId);
        map.put("orderId", String.valueOf(data.getId()));
        MainActivity mainActivity = (MainActivity) mContext;
        homeModel.goGrabOrder(mainActivity, token, map, true, false, mainActivity.bindToLifecycle(), new ObserverResponseListener() {

            @Override
            public void onNext(Object o) {
                BaseResponse body = (BaseResponse) o;
                if (body.isOk()) {
                    // A real-time order opens the order map screen with the bean and type 1, and
                    // this branch does not dismiss the popup. A reservation only shows a toast and
                    // dismisses, and onDismiss cancels the countdown so its timeout never runs.
                    if (data.getOrderType() == 1) {
                        Intent intent = new Intent(mainActivity, OrderMapsActivity.class);
                        intent.putExtra("orderBean", data);
                        intent.putExtra("type", 1);
                        mainActivity.startActivity(intent);
                    } else {
                        Toaster.showLong("抢单成功,请在预约时间接到乘客。");
                        dismiss();
                    }
                } else {
                    // A rejected grab clears isChange so the countdown's timeout will restart the
                    // activity timer again.
                    isChange = false;
                    Toaster.showLong(body.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                isChange = false;
                if (throwable.code!=401){
                    Toaster.showLong(throwable.message);
                    // Code 400 also closes the offer and restarts the activity timer; other error
                    // codes leave the offer open while the countdown continues.
                    if (throwable.code==400){
                        dismissWith(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.setTimer();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {

        return R.layout.order_fullscreen_popup;
    }

    /**
     * Only drive queries are issued here, so the bus, ride and walk callbacks stay empty.
     */
    class OnRouteSearchListener implements RouteSearchV2.OnRouteSearchListener {

        @Override
        public void onBusRouteSearched(BusRouteResultV2 busRouteResultV2, int i) {

        }

        /**
         * Draws the route and announces the order by voice. It acts only on a success code with a
         * non-null, non-empty path list.
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResultV2 driveRouteResultV2, int i) {
            if (i == AMapException.CODE_AMAP_SUCCESS) {
                if (driveRouteResultV2 != null && driveRouteResultV2.getPaths() != null
                        && !driveRouteResultV2.getPaths().isEmpty()) {
                    List<DrivePathV2> paths = driveRouteResultV2.getPaths();
                    // Only the first planned path is used for the distance, the speech and the
                    // drawn route.
                    DrivePathV2 drivePathV2 = paths.get(0);
                    //规划距离
                    int distance = Math.round(drivePathV2.getDistance());
                    //规划时间
                    int duration = Math.round(drivePathV2.getCost().getDuration());
                    LogUtils.e(AmapUtil.getFriendlyDistance(distance));
                    String str = AmapUtil.getFriendlyDistance(distance);
                    String substring = str.split("km")[0];
                    String typeOrder = "实时单";
                    if (orderBean.getOrderType() == 2) {
                        typeOrder = "预约单";
                    }
                    try {
                        // Reads out the order type, driver price, distance to the passenger, trip
                        // length and the real start and end addresses, while the labels above show
                        // the estimated addresses.
                        SpeakVoiceUtil.getInstance().speak(typeOrder + "预估" + AmountUtils.changeF2Y(String.valueOf(orderBean.getEstimatedPriceDriver())) + "元," +
                                "距您" + AmapUtil.getFriendlyDistance((int) Math.round(orderBean.getUserBetweenDriverDistance())).split("km")[0] + "公里," +
                                "本单车程" + substring + "公里," +
                                "从" + orderBean.getRealStartAddress() + "到" + orderBean.getRealEndAddress());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Shows the planned trip length, trimmed at "km" the same way as the passenger
                    // distance.
                    tvDistance2.setText(substring);
                    LogUtils.e(AmapUtil.getFriendlyTime(duration));

                    //拆分路径段落
                    List<DriveStepV2> steps = drivePathV2.getSteps();
                    // Joins every step's polyline into one list in step order, so the route is
                    // drawn as a single continuous line.
                    List<LatLng> list = new ArrayList<>();
                    for (DriveStepV2 step : steps) {
                        List<LatLonPoint> latLonPoints = step.getPolyline();
                        for (LatLonPoint latLonPoint : latLonPoints) {
                            list.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                        }
                    }
                    // Clears the map before redrawing so repeated results do not stack markers or
                    // lines.
                    aMap.clear();
                    aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start)).position(AmapUtil.convertToLatLng(startPoint)));
                    //途经点
                    for (int j = 0; j < passedByPoints.size(); j++) {
                        // Waypoint markers have their info windows disabled.
                        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.way_point_icon)).
                                position(AmapUtil.convertToLatLng(passedByPoints.get(j))).infoWindowEnable(false));
                    }
                    aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)).position(AmapUtil.convertToLatLng(endPoint)));

                    //画线
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(list);
                    // The 20 dp width is converted to pixels for the polyline.
                    polylineOptions.width(Utils.dp2px(20));
                    polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.amap_route_color_texture_4_arrow));
                    aMap.addPolyline(polylineOptions);

                    LatLngBounds.Builder b = LatLngBounds.builder();
                    // The bounds include every route point, so the camera fits the whole route
                    // with 200 px of padding.
                    for (int j = 0; j < list.size(); j++) {
                        b.include(list.get(j));
                    }

                    //移动相机
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 200));
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }
            // Also closes the loading dialog after a failed or empty result; after a success the
            // inner check has already closed it, so this does nothing.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResultV2 rideRouteResultV2, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResultV2 walkRouteResultV2, int i) {

        }
    }
}

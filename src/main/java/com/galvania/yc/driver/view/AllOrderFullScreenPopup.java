/*
 * Shows one order offered to a driver as a full-screen popup: it fills in the fare, order type,
 * addresses and the driver's distance to the passenger, and draws the planned driving route on an
 * AMap view. setOrderBean must run before the popup is created, because onCreate calls initMap and
 * then initSearch, and initSearch reads the order, start and end points and waypoints. The route
 * query is asynchronous; OnRouteSearchListener receives the result, draws the markers and
 * polyline, and closes the wait dialog opened in onCreate. The grab button first checks the
 * driver's current order through HomeModel, then sends the grab request. mType (1 or 2) decides
 * which host activity is cast to, what happens after success or error, and how the status bar is
 * restored when the popup closes.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.model.HomeModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.HomeOrderActivity;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.activity.OrderMapsActivity;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.ProcessingOrderBean;
import com.galvania.yc.driver.ui.bean.WayPointBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for both its pass and grab buttons. The constructor casts the
 * context to FragmentActivity, and the grab flow casts it further to BaseActivity and to a host
 * type chosen by mType.
 */
public class AllOrderFullScreenPopup extends FullScreenPopupView implements View.OnClickListener {

    private MapView mapView;
    private TextView tvMoney, tvType, tvTime, tvStartAddress, tvEndAddress, tvDistance1, tvDistance2;
    private ShadowLayout slRob, slType;
    private RouteSearchV2 mRouteSearch;
    /**
     * Selects the host: 1 means a HomeOrderActivity context and 2 a MainActivity context. Other
     * values make onDismiss and goGrabOrder do nothing type-specific.
     */
    private int mType;
    private final FragmentActivity mContext;
    /**
     * Saved state handed to MapView.onCreate, so the map view gets the host's bundle.
     */
    private final Bundle mBundle;
    private LatLonPoint startPoint;
    private AMap aMap;
    private LatLonPoint endPoint;
    /**
     * Waypoints sent to the route query and drawn as markers. They are replaced only when an order
     * with a non-empty waypoint string is set.
     */
    private List<LatLonPoint> passedByPoints = new ArrayList<>();
    private OrderBean orderBean;
    private HomeModel homeModel;
    /**
     * Created and shown in onCreate and closed in the drive route callback, so it stays up until a
     * route result arrives.
     */
    private WaitDialog waitDialog;

    /**
     * The context must be a FragmentActivity or the cast throws; later calls expect it to also be
     * a BaseActivity and, depending on type, a HomeOrderActivity or MainActivity.
     */
    public AllOrderFullScreenPopup(Context context, Bundle bundle, int type) {
        super(context);
        this.mContext = (FragmentActivity) context;
        this.mBundle = bundle;
        this.mType = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        homeModel = new HomeModel<>();

        ShadowLayout slPass = findViewById(R.id.sl_pass);
        slRob = findViewById(R.id.sl_rob);

        tvMoney = findViewById(R.id.tv_money);

        slType = findViewById(R.id.sl_type);
        tvType = findViewById(R.id.tv_type);

        tvStartAddress = findViewById(R.id.tv_startAddress);
        tvEndAddress = findViewById(R.id.tv_endAddress);

        tvTime = findViewById(R.id.tv_time);
        tvTime.setText("立即抢单");

        tvDistance1 = findViewById(R.id.tv_distance1);
        tvDistance2 = findViewById(R.id.tv_distance2);

        mapView = findViewById(R.id.map);
        // The map view needs its onCreate with the saved state before getMap is called in initMap.
        mapView.onCreate(mBundle);

        waitDialog = new WaitDialog(getActivity(), R.style.MyDialogStyle);
        waitDialog.setMessage("正在加载中...");
        waitDialog.show();

        slPass.setOnClickListener(this);
        slRob.setOnClickListener(this);
        // Any AMapException from map setup or route search is rethrown unchecked, so it is not
        // handled inside the popup.
        try {
            initMap();
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Converts the order's string coordinates into route points and parses the waypoint JSON. A
     * null or non-numeric coordinate string makes parseDouble throw, so the method fails before
     * any field is assigned.
     */
    public void setOrderBean(OrderBean orderBean) {


        LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(orderBean.getEstimatedStartLat())
                , Double.parseDouble(orderBean.getEstimatedStartLon()));

        LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(orderBean.getEstimatedDestinationLat()),
                Double.parseDouble(orderBean.getEstimatedDestinationLon()));

        // A null or empty waypoint string skips this block, so passedByPoints keeps whatever list
        // it already held.
        if (orderBean.getWayPoint() != null && orderBean.getWayPoint().length() != 0) {
            String wayPointStr = orderBean.getWayPoint();
            try {
                Gson gson = new Gson();
                List<WayPointBean> wayPointBeans = gson.fromJson(wayPointStr, new TypeToken<List<WayPointBean>>() {
                }.getType());

                // The list is replaced before the loop, so a parse that fails after this point
                // leaves only the waypoints added so far. A failure inside fromJson leaves the
                // earlier list. In both cases the exception is only printed.
                passedByPoints = new ArrayList<>();
                for (int i = 0; i < wayPointBeans.size(); i++) {
                    LatLonPoint wayPointBean = new LatLonPoint(wayPointBeans.get(i).getLatitude()
                            , wayPointBeans.get(i).getLongitude());
                    passedByPoints.add(wayPointBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fields are assigned only after parsing succeeds, so a throwing coordinate leaves the
        // previous order in place.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.orderBean = orderBean;
    }

    // 手动重新规划路径
    public void setSearch() {
        // aMap is set only by initMap during onCreate, so calling this before the popup is created
        // does nothing.
        if (aMap == null) return;

        // Removes the markers and polyline of the previous result before a new query redraws them.
        aMap.clear();
        try {
            initSearch();
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.order_fullscreen_popup;
    }

    public MapView getMapView() {
        return mapView;
    }


    private void initMap() throws AMapException {

        // The AMap instance is fetched once and reused when initMap runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-100);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);//缩放按钮
        uiSettings.setScaleControlsEnabled(false);//比例尺
        uiSettings.setRotateGesturesEnabled(true);    //旋转手势
        uiSettings.setTiltGesturesEnabled(true);//倾斜手势
        uiSettings.setMyLocationButtonEnabled(false);//隐藏定位按钮
        //控件处理
        initSearch();
    }

    /**
     * Refreshes every text field from orderBean and then starts the drive route query. orderBean
     * must already be set, or the first dereference throws.
     */
    private void initSearch() throws AMapException {

        try {
            tvMoney.setText(AmountUtils.changeF2Y(String.valueOf(orderBean.getEstimatedPriceDriver())));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        double distance = orderBean.getUserBetweenDriverDistance();
        // The distance is rounded before formatting, for example 2.6 becomes 3 and 2.4 becomes 2,
        // and then cast to int.
        long roundedValue = Math.round(distance);
        String distanceStr = AmapUtil.getFriendlyDistance((int) roundedValue);
        // Keeps only the text before "km". For example, a formatted value of "3.5km" shows as
        // "3.5", and a string without "km" is kept whole.
        distanceStr = distanceStr.split("km")[0];
        tvDistance1.setText(distanceStr);

        //订单类型
        if (orderBean.getOrderType() == 1) {
            tvType.setText("实时");
            slType.setLayoutBackground(Color.parseColor("#12C1CB"));
        } else if (orderBean.getOrderType() == 2) {
            tvType.setText("预约");
            slType.setLayoutBackground(Color.parseColor("#FAAD14"));
        }

        //地址
        tvStartAddress.setText(orderBean.getEstimatedStartAddress());
        tvEndAddress.setText(orderBean.getEstimatedDestinationAddress());

        // The search object is created once, but a new listener is set on every call, so the last
        // one set receives the results.
        if (mRouteSearch == null) {
            mRouteSearch = new RouteSearchV2(mContext);
        }
        //设置回调监听
        mRouteSearch.setRouteSearchListener(new OnRouteSearchListener());
        //初始化起点和终点
        RouteSearchV2.FromAndTo mFromAndTo = new RouteSearchV2.FromAndTo(startPoint, endPoint);

        //初始化query对象，fromAndTo是包含起终点信息，DrivingDefault表示当前支持的算路策略，目前是推荐、速度优先、费用优先、距离优先、不走高速。
        RouteSearchV2.DriveRouteQuery mDriveQuery = new RouteSearchV2.DriveRouteQuery(mFromAndTo, RouteSearchV2.DrivingStrategy.DEFAULT, passedByPoints, null, "");
        //若想让路线多附加其他如高速耗时等详细信息，传入如下参数
        mDriveQuery.setShowFields(31);
        //异步开始路径规划
        mRouteSearch.calculateDriveRouteAsyn(mDriveQuery);
    }


    @Override
    protected void onShow() {
        super.onShow();
        // The map view follows the popup's visibility: it resumes when shown and pauses on
        // dismiss.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mapView != null) {
            mapView.onPause();
        }

        // Restores the status bar style that suits the host activity chosen by mType.
        if (mType == 1) {
            ImmersionBarUtil.setWhiteBar(mContext);
        } else if (mType == 2) {
            ImmersionBarUtil.setNoBar(mContext, true);
        }

        // Posted on every dismiss, whatever the outcome. Being sticky, it also reaches subscribers
        // that register after the post.
        EventBus.getDefault().postSticky("刷新订单");

    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps on the same view id are dropped before any action runs.
        if (ButtonUtils.getInstance().isFastDoubleClick(mContext, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.sl_pass:

                // For a MainActivity host, setTimer is called only after the dismissal completes;
                // other hosts simply close the popup.
                if (mType == 2) {
                    dismissWith(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity) mContext).setTimer();
                        }
                    });
                } else {
                    dismiss();
                }


                break;
            case R.id.sl_rob:

                getProcesOrder();

                break;
        }
    }

    /**
     * Asks the server for the driver's current order before grabbing. If one exists and it is a
     * reservation (type 2), the driver must confirm first; otherwise, or with no current order,
     * the grab goes ahead directly. An empty order id stops every path with a toast.
     */
    private void getProcesOrder() {
        BaseActivity activity = (BaseActivity) mContext;
        String token = MMKV.defaultMMKV().decodeString("token");
        homeModel.getProcessingOrder(activity, token, false, false, activity.bindToLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseResponse response = (BaseResponse) o;
                        if (response.isOk()) {
                            if (response.getData() != null) {

                                //收到消息清通知栏消息
                                JPushInterface.clearAllNotifications(ContextUtils.getCurApplication().getApplicationContext());

                                ProcessingOrderBean processingOrderBean = (ProcessingOrderBean) response.getData();
                                int type = processingOrderBean.getOrderType();
                                //订单类型 1 实时 2 预约
                                if (type == 2) {
                                    new XPopup.Builder(activity).isDestroyOnDismiss(true).asConfirm("提示", "存在预约中订单，确认抢单？",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    if (TextUtils.isEmpty(orderBean.getId())) {
                                                        Toaster.showLong("未获取到订单id");
                                                        return;
                                                    }
                                                    goGrabOrder(orderBean);
                                                }
                                            }).show();
                                } else {
                                    if (TextUtils.isEmpty(orderBean.getId())) {
                                        Toaster.showLong("未获取到订单id");
                                        return;
                                    }
                                    goGrabOrder(orderBean);
                                }
                            } else {
                                if (TextUtils.isEmpty(orderBean.getId())) {
                                    Toaster.showLong("未获取到订单id");
                                    return;
                                }
                                goGrabOrder(orderBean);
                            }
                        } else {
                            // A non-ok response shows the server message and nothing is grabbed.
                            Toaster.showLong(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // A 401 error shows no toast; every other error code shows its message.
                        if (responeThrowable.code != 401) {
                            Toaster.showLong(responeThrowable.message);
                        }
                    }
                });
    }

    /**
     * Sends the grab request with the driver id and order id read or converted here; the token and
     * user id come from the default MMKV store. What follows success or failure depends on mType.
     */
    private void goGrabOrder(OrderBean orderBean) {
        String token = MMKV.defaultMMKV().decodeString("token");
        String driverId = MMKV.defaultMMKV().decodeString("userId");
        HashMap<String, String> param = new HashMap<>();
        param.put("driverId", driverId);
        param.put("orderId", String.valueOf(orderBean.getId()));
        if (mType == 1) {
            // The host must be a HomeOrderActivity here, or the cast throws.
            HomeOrderActivity activity = (HomeOrderActivity) mContext;
            homeModel.goGrabOrder(activity, token, param, true, false, activity.bindToLifecycle(),
                    new ObserverResponseListener() {
                        @Override
                        public void onNext(Object o) {
                            BaseResponse response = (BaseResponse) o;
                            if (response.isOk()) {
                                dismissWith(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A real-time order (type 1) opens the order map screen
                                        // with the order attached and closes the host activity. A
                                        // reservation only shows a toast and closes the host.
                                        if (orderBean.getOrderType() == 1) {
                                            Intent intent = new Intent(activity, OrderMapsActivity.class);
                                            // OrderBean must be Serializable or Parcelable for
                                            // this extra to compile.
                                            intent.putExtra("orderBean", orderBean);
                                            intent.putExtra("type", 1);
                                            activity.startActivity(intent);
                                            activity.finish();
                                        } else {
                                            Toaster.showLong("抢单成功");
                                            activity.finish();
                                        }
                                    }
                                });
                            } else {
                                Toaster.showLong(response.getMsg());
                            }
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                            if (responeThrowable.code != 401) {
                                Toaster.showLong(responeThrowable.message);
                                // A 400 error closes the host activity after its message is shown.
                                if (responeThrowable.code == 400) {
                                    activity.finish();
                                }
                            }
                        }
                    });
        } else if (mType == 2) {
            // The host must be a MainActivity here, or the cast throws.
            MainActivity activity = (MainActivity) mContext;
            homeModel.goGrabOrder(activity, token, param, true, false, activity.bindToLifecycle(),
                    new ObserverResponseListener() {
                        @Override
                        public void onNext(Object o) {
                            BaseResponse response = (BaseResponse) o;
                            if (response.isOk()) {
                                dismissWith(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike the type 1 branch, the MainActivity host is kept
                                        // open after the order map screen starts.
                                        if (orderBean.getOrderType() == 1) {
                                            Intent intent = new Intent(activity, OrderMapsActivity.class);
                                            intent.putExtra("orderBean", orderBean);
                                            intent.putExtra("type", 1);
                                            activity.startActivity(intent);
                                        } else {
                                            Toaster.showLong("抢单成功,请在预约时间接到乘客。");
                                            dismiss();
                                        }
                                    }
                                });
                            } else {
                                Toaster.showLong(response.getMsg());
                            }
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                            if (responeThrowable.code != 401) {
                                Toaster.showLong(responeThrowable.message);
                                // A 400 error closes only the popup, leaving the MainActivity host
                                // open.
                                if (responeThrowable.code == 400) {
                                    dismiss();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Inner listener that reads and draws through the popup's fields: map, points, waypoints and
     * wait dialog.
     */
    class OnRouteSearchListener implements RouteSearchV2.OnRouteSearchListener {

        // 驾车路径规划结果
        @Override
        public void onDriveRouteSearched(DriveRouteResultV2 result, int errorCode) {
            // The wait dialog is dismissed whatever the outcome. 1000 is the AMap success code.
            // Only on this path are the map and second distance drawn.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                // A successful result with no paths draws nothing, and tvDistance2 keeps its
                // earlier text.
                if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                    List<DrivePathV2> drivePaths = result.getPaths();
                    // Only the first returned path is used.
                    DrivePathV2 drivePathV2 = drivePaths.get(0);
                    // Both values are rounded to int for the formatters. The duration is only
                    // logged and is not shown.
                    int dis = Math.round(drivePathV2.getDistance());
                    int dur = Math.round(drivePathV2.getCost().getDuration());
                    // 总距离
                    LogUtils.e(AmapUtil.getFriendlyDistance(dis));
                    String distance = AmapUtil.getFriendlyDistance(dis);
                    // Same trimming as tvDistance1: the text before "km" is kept.
                    distance = distance.split("km")[0];
                    tvDistance2.setText(distance);
                    // 总时间
                    LogUtils.e(AmapUtil.getFriendlyTime(dur));
                    // Joins each step's polyline, in order, into one continuous list of route
                    // points.
                    List<DriveStepV2> drivePathV2s = drivePathV2.getSteps();
                    List<LatLng> latLngs = new ArrayList<>();
                    //循环拿到每一段轨迹的坐标信息
                    for (DriveStepV2 driveStep : drivePathV2s) {
                        //每一段轨迹的坐标信息
                        List<LatLonPoint> points = driveStep.getPolyline();

                        for (LatLonPoint point : points) {
                            latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    }

                    // Removes any earlier route before the new markers and line are added.
                    aMap.clear();

                    aMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start))
                            .position(AmapUtil.convertToLatLng(startPoint)));

                    // Adds one marker per waypoint, with its info window turned off.
                    for (int i = 0; i < passedByPoints.size(); i++) {
                        aMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.way_point_icon))
                                .position(AmapUtil.convertToLatLng(passedByPoints.get(i)))
                                .infoWindowEnable(false));
                    }

                    aMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end))
                            .position(AmapUtil.convertToLatLng(endPoint)));

                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(latLngs);
                    // The width is given in dp and converted to pixels, so the line looks the same
                    // on different screen densities.
                    polylineOptions.width(Utils.dp2px(20));
                    //自定义纹理对象
                    polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.amap_route_color_texture_4_arrow));
                    aMap.addPolyline(polylineOptions);

                    // The camera bounds come from the route points alone.
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (int i = 0; i < latLngs.size(); i++) {
                        builder.include(latLngs.get(i));
                    }

                    // Fits the whole route on screen with 200 pixels of padding.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));

                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }

        }

        // 公交路径规划结果回调
        @Override
        public void onBusRouteSearched(BusRouteResultV2 result, int errorCode) {

        }

        // 步行路径规划结果回调
        @Override
        public void onWalkRouteSearched(WalkRouteResultV2 result, int errorCode) {

        }

        // 骑行路径规划结果回调
        @Override
        public void onRideRouteSearched(RideRouteResultV2 result, int errorCode) {

        }

    }
}

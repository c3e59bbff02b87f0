/*
 * Runs the driver's in-trip navigation screen for one order: it plans a drive route from the
 * order's start, through its pending way points, to its end, then starts guided navigation and
 * reports arrivals at way points and at the destination to the server. The order comes from the
 * launching Intent or from a fetch by order id, and initData turns it, with the way-point JSON
 * cached in MMKV, into a route request whose success callback drives the later work. The first
 * successful plan starts trajectory gathering, the optional trip recording, a 15-second fare poll
 * and a 2-second location push over the WebSocket, and every plan also uploads the route points.
 * The recording upload runs as a chain of presenter callbacks that share isHaveFile, otherOrderId
 * and audioFile to know which file they act on. A reported arrival and onDestroy stop timers,
 * recording, tracking and navigation in a similar order.
 */
package com.galvania.yc.driver.ui.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.SpringDraggable;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseRxActivity;
import com.galvania.yc.driver.contract.PutOrderInfoContract;
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.presenter.PutOrderInfoPresenter;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.ArrivesWayPointBean;
import com.galvania.yc.driver.ui.bean.MyLatLngBen;
import com.galvania.yc.driver.ui.bean.MySocketEvent;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.UpdataLatLngBen;
import com.galvania.yc.driver.ui.bean.WayPointBean;
import com.galvania.yc.driver.ui.bean.currentPriceBean;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.FileUtil;
import com.galvania.yc.driver.utils.ForegroundCheck;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.VoiceTextUtil;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.VolumeUtil;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;
import com.galvania.yc.driver.utils.mapUtil.GpsUtil;
import com.galvania.yc.driver.utils.mapUtil.SimpleOnTrackLifecycleListener;
import com.galvania.yc.driver.utils.websokect.WebSocketBackgroundService;
import com.galvania.yc.driver.utils.websokect.WebSocketInitUtils;
import com.galvania.yc.driver.view.AudioCenterPopup;
import com.galvania.yc.driver.view.MyAMapNaviView;
import com.galvania.yc.driver.view.slideview.ISlideListener;
import com.galvania.yc.driver.view.slideview.SlideToConfirm;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, receiving arrivesDestinationResult, upAudioResult and
 * uploadOrderRecordResult, and as the navigation view's listener for cancel and back clicks.
 * Route, location and arrival events arrive through the separate aMapNaviListener field, not
 * through this class's own interfaces.
 */
public class OrderNaviActivity extends BaseRxActivity<PutOrderInfoContract.View, PutOrderInfoContract.Presenter> implements AMapNaviViewListener, PutOrderInfoContract.View {
    private ShadowLayout slToNext, slToWayPoint;
    /**
     * The default MMKV instance, the same store the rest of the class reaches through
     * MMKV.defaultMMKV(). It holds the way-point JSON under "wayPoint", which initData reads when
     * it builds every route request.
     */
    private MMKV kv;
    private TextView tvTime, tvPhone, tvXsJuli, tvXsTime, tvXsMoney;
    private SlideToConfirm slideToNext2, slideWayPoint;
    private MyAMapNaviView mAMapNaviView;
    private AMap aMap;
    /**
     * The navigation engine is fetched in init, and aMapNaviListener is added to it there. Both
     * arrival and onDestroy stop navigation and remove that listener again.
     */
    protected AMapNavi mAMapNavi;
    private VolumeUtil volumeUtil;
    private OrderBean orderBean;
    private RecordManager recordManager;
    private File audioFile;
    private OrderModel orderModel;
    /**
     * Order id used in every request, as the MMKV key of the trip start timestamp in startTimer,
     * and in the recording file name <OrderId>-record.mp3.
     */
    private String OrderId;
    private boolean isOver = false;
    /**
     * Stays true until the first successful route plan. It guards the one-time setup in
     * onCalculateRouteSuccess, so re-plans after way points or a changed destination do not
     * restart gathering, recording or the timers.
     */
    private boolean isFirstTime = true;
    /**
     * Lets the near-destination prompt in onNaviInfoUpdate play at most once while this screen
     * lives.
     */
    private boolean isFirstSpeak = true;
    /**
     * Result of the last route upload. updateOrderRoute sends isInsert "2" while this is true and
     * "1" after a failed upload; it starts true, so the first upload sends "2".
     */
    private boolean isUpRoute = true;
    /**
     * Counts the first navigation update with under 200 m remaining, which is skipped before the
     * prompt may play.
     */
    private int firstNum = 0;
    /**
     * True while the upload chain handles a leftover <OrderId>-record.mp3 found at start, and
     * false while it handles the fresh recording held in audioFile.
     */
    private boolean isHaveFile = false;
    /**
     * Set only when the leftover file name's prefix differs from OrderId. The upload chain then
     * uses it both for the file path and for the order id it registers the recording under.
     */
    private String otherOrderId;
    /**
     * Subscription of the 15-second fare poll started by startTimer.
     */
    private Disposable peopleDisposable;
    /**
     * Subscription of the 2-second location push started by startTimer2.
     */
    private Disposable peopleDisposable2;
    /**
     * Exit confirmation shown by onBackPressed, kept in this field so that onDestroy can destroy
     * it.
     */
    private BasePopupView popupView;

    /**
     * Notification channel id for the track service's foreground notification on API 26 and above.
     */
    private final static String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
    // 猎鹰轨迹服务 ID
    private final static long TRACK_SERVICE_ID = 0L;
    /**
     * Track client created in init. Its start and stop callbacks keep the two running flags below
     * up to date.
     */
    private AMapTrackClient aMapTrackClient;
    private boolean isGatherRunning; // 轨迹采集是否正在运行
    private boolean isServiceRunning; // 轨迹服务是否正在运行
    /**
     * Parsed from the MMKV "terminalId" string in init. The same pair of service id and terminal
     * id is rebuilt for every stopTrack call.
     */
    private long terminalId;
    /**
     * Pending way points parsed in initData. The field is assigned only when the cached "wayPoint"
     * value is non-empty, so it stays null until then.
     */
    private List<WayPointBean> wayPointBeanList;

    /**
     * Set when a destination change event arrives and never cleared here. From then on, every
     * initData call routes to modifyDestinationList instead of the order's end point.
     */
    private boolean modify_Destination = false;
    /**
     * Holds at most one point, the latest changed destination, because the event handler clears it
     * before adding.
     */
    List<NaviLatLng> modifyDestinationList = new ArrayList<>();

    /**
     * Shared callback for starting and stopping both the track service and gathering. It only
     * records state in isServiceRunning and isGatherRunning, which onDestroy and
     * arrivesDestinationResult read to decide which stop calls to make. Codes 2005, 2006 and 2007
     * count as a running service, 2009 and 2010 as running gathering, 2014 clears both flags and
     * 2013 clears gathering; any other code is only logged.
     */
    private final OnTrackLifecycleListener onTrackListener = new SimpleOnTrackLifecycleListener() {
        @Override
        public void onBindServiceCallback(int status, String msg) {
            LogUtils.e("onBindServiceCallback, status: " + status + ", msg: " + msg);
        }

        @Override
        public void onStartTrackCallback(int status, String msg) {
            // A service that starts after the screen is gone is stopped at once.
            if (isDestroyed() && (status == 2005 || status == 2006 || status == 2007)) {
                // Passing this same listener means the resulting stop callback clears the flags in
                // the usual way.
                aMapTrackClient.stopTrack(new TrackParam(TRACK_SERVICE_ID, terminalId), onTrackListener);
                return;
            }
            if (status == 2005 || status == 2006) {
                isServiceRunning = true;
            } else if (status == 2007) {
                isServiceRunning = true;
            } else {
                LogUtils.e("error onStartTrackCallback, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStopTrackCallback(int status, String msg) {
            if (status == 2014) {
                isServiceRunning = false;
                isGatherRunning = false;
            } else {
                LogUtils.e("error onStopTrackCallback, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStartGatherCallback(int status, String msg) {
            if (status == 2010) {
                isGatherRunning = true;
            } else if (status == 2009) {
                isGatherRunning = true;
            } else {
                LogUtils.e("error onStartGatherCallback, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStopGatherCallback(int status, String msg) {
            if (status == 2013) {
                isGatherRunning = false;
            } else {
                LogUtils.e("error onStopGatherCallback, status: " + status + ", msg: " + msg);
            }
        }
    };
    private int waypoint = 0;

    /**
     * Presenter used for the arrival report, the audio upload and the recording registration
     * requests made below.
     */
    @Override
    public PutOrderInfoContract.Presenter createPresenter() {
        return new PutOrderInfoPresenter(this);
    }

    /**
     * Builds the screen in a fixed order: WebSocket and storage setup, the floating safety entry
     * and the recorder, view binding, map options, the navigation and track clients, and finally
     * the order source. The navigation listener is added before initData can run, because the plan
     * it requests is answered only through aMapNaviListener. The two slide controls are wired
     * last.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        ImmersionBarUtil.setNoBar(this, true);
        if (ForegroundCheck.get().isForeground()) {
            WebSocketInitUtils.getInstance().init(getApplication());
            WebSocketBackgroundService.getInstance(this).setUpdate(0);
        }
        //开启WebSocket
        WebSocketInitUtils.getInstance().init(getApplication());
        WebSocketBackgroundService.getInstance(this).setUpdate(0);
        kv = MMKV.defaultMMKV();
        orderModel = new OrderModel();

        // The floating window opens SafetyCenterActivity for OrderId. OrderId is read only when
        // the window is clicked, after it has been set further down.
        setSafeWindow();
        // The recorder is configured up front, so a later start from the first plan or from the
        // permission result needs no setup.
        initRecord();

        mAMapNaviView = findViewById(R.id.navi_over_view);
        tvPhone = findViewById(R.id.tv_phone);
        tvTime = findViewById(R.id.tv_time);
        tvXsJuli = findViewById(R.id.tv_xs_juli);
        tvXsTime = findViewById(R.id.tv_xs_time);
        tvXsMoney = findViewById(R.id.tv_xs_money);
        slideToNext2 = findViewById(R.id.slide_to_next2);
        slToNext = findViewById(R.id.sl_to_next);
        slToWayPoint = findViewById(R.id.sl_to_way_point);
        slideWayPoint = findViewById(R.id.slide_way_point);
        // The navigation view needs the activity's lifecycle calls; onResume, onPause and
        // onDestroy forward the rest of them.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        // A serialized OrderBean extra takes precedence. Without it, the order is fetched by the
        // "OrderId" extra further down.
        orderBean = (OrderBean) getIntent().getSerializableExtra("bean");
        volumeUtil = new VolumeUtil(this);
        AMapNaviViewOptions viewOptions = mAMapNaviView.getViewOptions();
        //修改导航view参数
        if (SharePreferenceUtil.getInt(OrderNaviActivity.this, "modeType", 2) == 1) {
            viewOptions.setMapStyle(MapStyle.AUTO, "");
        } else if (SharePreferenceUtil.getInt(OrderNaviActivity.this, "modeType", 2) == 2) {
            viewOptions.setMapStyle(MapStyle.DAY, "");
        } else if (SharePreferenceUtil.getInt(OrderNaviActivity.this, "modeType", 2) == 3) {
            viewOptions.setMapStyle(MapStyle.NIGHT, "");
        }
        viewOptions.setAfterRouteAutoGray(true);
        viewOptions.setLaneInfoShow(true);
        viewOptions.setRealCrossDisplayShow(true);
        viewOptions.setSecondActionVisible(true);
        viewOptions.setSettingMenuEnabled(false);
        //设置交通拥堵情况开关。设置为true时，路线会显示拥堵情况。
        viewOptions.setTrafficLayerEnabled(true);
        viewOptions.setTrafficLine(true);
        viewOptions.setTrafficBarEnabled(true);
        viewOptions.setAutoChangeZoom(true);
        viewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.amap_start));
        viewOptions.setWayPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.way_point_icon));
        viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.amap_end));
        // 导航车图标
        viewOptions.setCarBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.customcar));
        mAMapNaviView.setViewOptions(viewOptions);
        // The map is needed by startTimer2, which reads the first on-screen marker's rotation from
        // it.
        if (aMap == null) {
            aMap = mAMapNaviView.getMap();
        }
        // Any failure in navigation or track setup, including a missing or non-numeric
        // "terminalId" in MMKV, is rethrown from init as a RuntimeException.
        try {
            mAMapNavi = AMapNavi.getInstance(this);
            mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.TRANSPORT);
            mAMapNavi.setControlMusicVolumeMode(0);
            mAMapNavi.setListenToVoiceDuringCall(false);
            // Route results, location, arrival and GPS events reach this activity only through
            // aMapNaviListener.
            mAMapNavi.addAMapNaviListener(aMapNaviListener);
            // 初始化轨迹服务
            aMapTrackClient = new AMapTrackClient(getApplicationContext());
            String sid = String.valueOf(TRACK_SERVICE_ID);
            terminalId = Long.parseLong(Objects.requireNonNull(MMKV.defaultMMKV().decodeString("terminalId")));
            TrackParam trackParam = new TrackParam(Long.parseLong(sid), terminalId);
            // On API 26 and above the track service gets a foreground notification built by
            // createNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 设置保活
                trackParam.setNotification(createNotification());
            }
            // 初始化并开启猎鹰服务和轨迹上报监听
            aMapTrackClient.startTrack(trackParam, onTrackListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Both branches reach initData, either directly here or after getOrderInfo succeeds. So a
        // route plan is requested as soon as the order is known.
        if (orderBean == null) {
            OrderId = getIntent().getStringExtra("OrderId");
            getOrderInfo();
        } else {
            OrderId = orderBean.getId();
            initData();
            String phone = orderBean.getUserPhone();
            if (!TextUtils.isEmpty(phone)) {
                // Shows the last four digits. For an 11-character number, substring(7, 11) takes
                // the characters at indexes 7 to 10.
                tvPhone.setText("尾号" + phone.substring(7, 11));
            }
        }
        slideToNext2.setSlideListener(new ISlideListener() {
            @Override
            public void onSlideStart() {
            }

            @Override
            public void onSlideMove(float percent) {
            }

            @Override
            public void onSlideCancel() {

            }

            // Reports arrival at the destination, using the address and coordinates read from the
            // MMKV keys "address", "lat" and "lng". The outcome arrives in
            // arrivesDestinationResult.
            @Override
            public void onSlideDone() {
                // The slider is reset before the request is sent, so the driver can slide again if
                // the report fails.
                slideToNext2.reset();
                String token = MMKV.defaultMMKV().decodeString("token");
                HashMap<String, String> map = new HashMap<>();
                map.put("orderId", OrderId);
                map.put("destinationAddress", String.valueOf(MMKV.defaultMMKV().decodeString("address")));
                map.put("destinationLat", String.valueOf(MMKV.defaultMMKV().decodeDouble("lat")));
                map.put("destinationLon", String.valueOf(MMKV.defaultMMKV().decodeDouble("lng")));

                getPresenter().arrivesDestination(token, map, true, false);
            }
        });
        slideWayPoint.setSlideListener(new ISlideListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideMove(float percent) {

            }

            @Override
            public void onSlideCancel() {

            }

            // Always reports the first entry. getToWayPoint re-caches the server's reply and
            // initData re-parses it, so after each reply index 0 refers to the first entry of the
            // new list. Nothing is sent while the list is empty.
            @Override
            public void onSlideDone() {
                slideWayPoint.reset();
                if (wayPointBeanList.size() != 0) {
                    if (wayPointBeanList.size() > 1) {
                        getToWayPoint(0);
                        waypoint++;
                    } else if (wayPointBeanList.size() == 1) {
                        getToWayPoint(0);
                    }
                }
            }
        });
    }

    /**
     * Reports arrival at way point i with its sort, coordinates and name; i must be below the list
     * size. On a successful reply, its wayPoint value is cached under "wayPoint". A non-empty
     * value triggers initData, which re-parses it and re-plans the route, while an empty or null
     * value swaps the way-point slider for the destination slider. Errors are ignored, so the
     * way-point slider stays shown.
     */
    private void getToWayPoint(int i) {
        if (wayPointBeanList.size() > 0) {
            String token = MMKV.defaultMMKV().decodeString("token");
            HashMap<String, String> map = new HashMap<>();
            map.put("orderId", OrderId);
            map.put("sort", String.valueOf(wayPointBeanList.get(i).getSort()));
            map.put("wayPointLat", String.valueOf(wayPointBeanList.get(i).getLatitude()));
            map.put("wayPointLon", String.valueOf(wayPointBeanList.get(i).getLongitude()));
            map.put("wayPointName", wayPointBeanList.get(i).getName());
            // bindToLifecycle ties the request to this activity's lifecycle, so a reply that
            // arrives after the matching lifecycle end is not delivered.
            orderModel.getArrivesWayPoint(OrderNaviActivity.this, token, map, false, false,
                    bindToLifecycle(),
                    new ObserverResponseListener() {
                        @Override
                        public void onNext(Object data) {
                            BaseResponse baseResponse = (BaseResponse) data;
                            if (baseResponse.isOk()) {
                                kv.encode("wayPoint", ((ArrivesWayPointBean) baseResponse.getData()).getWayPoint());
                                if (((ArrivesWayPointBean) baseResponse.getData()).getWayPoint() != null && ((ArrivesWayPointBean) baseResponse.getData()).getWayPoint().length() != 0) {
                                    initData();
                                } else {
                                    slToWayPoint.setVisibility(View.GONE);
                                    slToNext.setVisibility(View.VISIBLE);
                                }
                                Log.e("请求成功", "11111111111");
                            }
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable throwable) {

                        }
                    }
            );
        }
    }

    /**
     * Receives every navigation event. Only location change, destination and way-point arrival,
     * GPS state, navigation info and route success have effects beyond logging; the other
     * callbacks are empty.
     */
    AMapNaviListener aMapNaviListener = new AMapNaviListener() {
        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onStartNavi(int i) {
            LogUtils.e("开始导航" + i);
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        // Stores the latest coordinate under "navi_lat" and "navi_lng" in MMKV. startTimer2 reads
        // these keys every 2 s to push the driver's position, and a reported arrival removes them.
        @Override
        public void onLocationChange(AMapNaviLocation location) {
            location.isMatchNaviPath();
            NaviLatLng mpLatlng = location.getCoord();
            MMKV.defaultMMKV().encode("navi_lat", mpLatlng.getLatitude());
            MMKV.defaultMMKV().encode("navi_lng", mpLatlng.getLongitude());
            LogUtils.e("导航回调当前司机的经纬度：" + mpLatlng.getLatitude() + "和" + mpLatlng.getLongitude());
        }

        @Override
        public void onGetNavigationText(int i, String s) {

        }

        @Override
        public void onGetNavigationText(String s) {

        }
        //导航结束

        @Override
        public void onEndEmulatorNavi() {
            LogUtils.e("结束模拟导航");
        }

        //到达目的地
        @Override
        public void onArriveDestination() {
            // Only sets isOver. The server learns of the arrival only when the driver slides
            // slideToNext2.
            LogUtils.e("到达目的地");
            isOver = true;
        }

        //到达途径点
        @Override
        public void onArrivedWayPoint(int i) {
            // The loop calls getToWayPoint(i) exactly when 0 <= i < size. For example, index 1
            // with two way points reports the second one, while an index of 2 or more reports
            // nothing.
            Log.e("11111", "onArrivedWayPoint: " + i);
            if (wayPointBeanList.size() > 0) {
                for (int j = 0; j < wayPointBeanList.size(); j++) {
                    if (i == j) {
                        getToWayPoint(i);
                    }
                }
            }
        }

        @Override
        public void onGpsOpenStatus(boolean b) {
            // When GPS is reported off, a dialog offers to open the GPS settings through
            // GpsUtil.openGPS.
            if (!b) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderNaviActivity.this);
                builder.setTitle("请打开GPS");
                builder.setMessage("为了更精确的导航，请先打开GPS");
                builder.setPositiveButton("设置", (dialog, which) -> GpsUtil.openGPS(OrderNaviActivity.this));
                builder.show();
            }
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            //当前导航路段剩余的距离
            int pathRetainDistance = naviInfo.getPathRetainDistance();
            // 判断后面有没有答应过接近XX的提示
            if (firstNum == 0 && pathRetainDistance < 200) {
                firstNum++;
            } else if (pathRetainDistance > 0 && pathRetainDistance < 200) {
                // 判断是否正在播放
                if (isFirstSpeak && mAMapNavi != null && !AMapNavi.isTtsPlaying()) {
                    isFirstSpeak = false;
                    SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("coming_soon"));

                }
            }
        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {
        }

        @Override
        public void hideModeCross() {
        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        }

        @Override
        public void hideLaneInfo() {
        }

        //计算路线成功
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            // Runs after every successful plan, including re-plans requested by initData. The
            // first one starts gathering for the order's trid, checks the volume, sets up
            // recording and starts both timers. Every plan reapplies the voice and view settings,
            // shows the total time, uploads the route coordinates and starts navigation.
            if (isFirstTime) {
                //开始轨迹上报
                startTrack(orderBean.getTrid());
                // A media volume below 6 only shows a hint; navigation goes on.
                if (volumeUtil.getMediaVolume() < 6) {
                    Toaster.showShort("当前音量过低，请调大音量");
                }
                // Recording needs both the "isOpenAudio" setting (default false) and the record
                // permission. Without the permission, a dialog requests it with code 1, which is
                // answered in onRequestPermissionsResult.
                boolean isOpenAudio = SharePreferenceUtil.getBoolean(OrderNaviActivity.this, "isOpenAudio", false);
                if (isOpenAudio) {
                    if (ActivityCompat.checkSelfPermission(OrderNaviActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        new XPopup.Builder(OrderNaviActivity.this).isDestroyOnDismiss(true)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asConfirm("提示", "行程中录音需要打开录音权限", "", "去设置", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        ActivityCompat.requestPermissions(OrderNaviActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                                    }
                                }, null, true)
                                .show();
                    } else {
                        AudioCenterPopup audioCenterPopup = new AudioCenterPopup(OrderNaviActivity.this);
                        new XPopup.Builder(OrderNaviActivity.this).isDestroyOnDismiss(true).asCustom(audioCenterPopup)
                                .show();
                        // A file already named for this order is a recording whose upload chain
                        // did not finish. It is uploaded first with isHaveFile set, and a new
                        // recording starts only after uploadOrderRecordResult succeeds or after a
                        // failure renames the file.
                        String filePath = FileUtil.getVoicePath() + OrderId + "-record.mp3";
                        if (new File(filePath).exists()) {
                            isHaveFile = true;
                            // Example: ".../123-record.mp3" gives the file name "123-record.mp3",
                            // then "123-record" after the dot split, then the prefix "123" after
                            // the dash split.
                            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                            LogUtils.e(fileName);
                            String[] splitName = fileName.split("\\.");
                            String[] orderName = splitName[0].split("-");
                            String oId = orderName[0];
                            LogUtils.e(oId);
                            if (!oId.equals(OrderId)) {
                                otherOrderId = oId;
                            }
                            MultipartBody.Part parts = RequestBodyUtil.filesTopartBodyParts(new File(filePath), "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> paramsMap1 = new HashMap<>();
                            paramsMap1.put("folderName", "recordFolder");
                            //返回音频路径
                            getPresenter().upAudio(token, parts, paramsMap1, false, false);
                        } else {
                            recordManager.start();
                        }
                    }
                } else {
                    Toaster.showLong("行程录音未开启");
                }
                // The current time is only a fallback, because startTimer keeps any earlier start
                // time already stored under OrderId.
                long time = System.currentTimeMillis();
                startTimer(String.valueOf(time));
                startTimer2();
                //不是第一次进来
                isFirstTime = false;
            }
            // Voice and view settings are reapplied on every plan, and also when the
            // settings-refresh event arrives.
            setNaviSet();
            if (mAMapNavi != null) {
                int allTime = mAMapNavi.getNaviPath().getAllTime();
                tvTime.setText(Utils.addTime(allTime));
                // Each route point becomes a bean holding lat and lng, and the whole list is sent
                // as JSON. A re-plan sends the complete new route again.
                List<NaviLatLng> coordList = mAMapNavi.getNaviPath().getCoordList();
                LogUtils.e(coordList.size());
                List<MyLatLngBen> pointBeanList = new ArrayList<>();
                for (int i = 0; i < coordList.size(); i++) {
                    MyLatLngBen pointBean = new MyLatLngBen();
                    pointBean.setLat(coordList.get(i).getLatitude());
                    pointBean.setLng(coordList.get(i).getLongitude());
                    pointBeanList.add(pointBean);
                }
                String json = new Gson().toJson(pointBeanList);
                updateOrderRoute(json);
                // Navigation starts with type 1 after each plan, whether it is the first plan or a
                // re-plan.
                mAMapNavi.startNavi(1);
            }
        }

        @Override
        public void notifyParallelRoad(int i) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onPlayRing(int i) {

        }

        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void onReCalculateRouteForYaw() {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {

        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

        }

        @Override
        public void onGpsSignalWeak(boolean b) {

        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

        }
    };

    //按设置应用语音播报与视角模式
    private void setNaviSet() {
        // Maps "voiceType" (default 1) to voice settings: 1 and 2 keep the built-in voice with
        // broadcast modes 2 and 1, and 3 turns it off. "angleType" (default 1) selects view mode 0
        // for 1 and mode 1 for 2. Any other value changes nothing.
        if (SharePreferenceUtil.getInt(OrderNaviActivity.this, "voiceType", 1) == 1) {
            if (mAMapNavi != null) {
                mAMapNavi.setUseInnerVoice(true, true);
                mAMapNavi.setBroadcastMode(2);
            }
        } else if (SharePreferenceUtil.getInt(OrderNaviActivity.this, "voiceType", 1) == 2) {
            if (mAMapNavi != null) {
                mAMapNavi.setUseInnerVoice(true, true);
                mAMapNavi.setBroadcastMode(1);
            }
        } else if (SharePreferenceUtil.getInt(OrderNaviActivity.this, "voiceType", 1) == 3) {
            if (mAMapNavi != null) {
                mAMapNavi.setUseInnerVoice(false, false);
            }
        }
        if (SharePreferenceUtil.getInt(OrderNaviActivity.this, "angleType", 1) == 1) {
            if (mAMapNaviView != null) {
                mAMapNaviView.setNaviMode(0);
            }
        } else if (SharePreferenceUtil.getInt(OrderNaviActivity.this, "angleType", 1) == 2) {
            if (mAMapNaviView != null) {
                mAMapNaviView.setNaviMode(1);
            }
        }
    }

    //悬浮的安全中心入口
    private void setSafeWindow() {
        // The window can be dragged with a spring effect. It sits at the left edge, vertically
        // centred and offset by 95 dp.
        new EasyWindow<>(this)
                .setContentView(R.layout.scan_order)
                .setGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                .setYOffset(Utils.dpToPx(95.0F))
                .setDraggable(new SpringDraggable())
                .setImageDrawable(R.id.iv_listener, R.mipmap.anquan)
                .setOnClickListener(R.id.iv_listener, new EasyWindow.OnClickListener<View>() {
                    @Override
                    public void onClick(EasyWindow<?> window, View view) {
                        Intent intent = new Intent(OrderNaviActivity.this, SafetyCenterActivity.class);
                        intent.putExtra("orderId", OrderId);
                        startActivity(intent);
                    }
                })
                .show();
    }

    //当前价格
    private void currentPrice(String time) {
        // Fetches the running distance, time and fare for this order, sending the MMKV
        // "terminalId" string as carId. A success without data leaves the labels unchanged.
        // Failures are only logged, and a 401 is not even logged, so the next poll simply tries
        // again.
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", OrderId);
        paramsMap.put("carId", MMKV.defaultMMKV().decodeString("terminalId"));
        orderModel.currentPrice(this, token, paramsMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object data) {
                BaseResponse response = (BaseResponse) data;
                if (response.isOk()) {
                    if (response.getData() != null) {
                        tvXsJuli.setText(AmapUtil.getFriendlyDistance(((currentPriceBean) response.getData()).getDistance()));
                        tvXsTime.setText(((currentPriceBean) response.getData()).getTotalTime() + "分钟");
                        tvXsMoney.setText(((currentPriceBean) response.getData()).getPrice() + "元");
                    }
                } else {
                    LogUtils.e(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (throwable.code != 401) {
                    LogUtils.e(throwable.message);
                }
            }
        });
    }

    /**
     * The subscription is sticky, so the last matching event posted before registration is also
     * delivered. Only the string "导航设置刷新" has an effect: it reapplies setNaviSet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        //标准MainThread
        if (object.equals("导航设置刷新")) {
            setNaviSet();
        }
    }

    //更改终点
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdataLatLngBen ben) {
        // Each change replaces the end point with the new destination and re-plans the route.
        if (ben != null) {
            modify_Destination = true;
            modifyDestinationList.clear();
            modifyDestinationList.add(new NaviLatLng(ben.getLat(), ben.getLng()));
            // The change is announced by voice before the route is planned again.
            SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("user_change_destination"));
            initData();
        }
    }

    //规划完  上传路线
    private void updateOrderRoute(String route) {
        // Sends the planned route. isInsert is "2" on the first upload and after a success, and
        // "1" after the previous upload failed. Example: one upload fails with a server error, so
        // the next re-plan sends "1"; if that one succeeds, later uploads send "2" again. A 401
        // error leaves the flag as it was.
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", OrderId);
        paramsMap.put("route", route);
        if (isUpRoute) {
            paramsMap.put("isInsert", "2");
        } else {
            paramsMap.put("isInsert", "1");
        }
        Log.e("打印数据======", isUpRoute ? "2" : "1");
        orderModel.updateOrderRoute(this, token, paramsMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object data) {
                BaseResponse response = (BaseResponse) data;
                if (response.isOk()) {
                    LogUtils.e("规划完成，轨迹上传成功");
                    isUpRoute = true;
                } else {
                    LogUtils.e(response.getMsg());
                    isUpRoute = false;
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (throwable.code != 401) {
                    LogUtils.e(throwable.message);
                    isUpRoute = false;
                }
            }
        });
    }

    /**
     * Fetches the order by OrderId, caches its way-point JSON under "wayPoint", then plans the
     * route via initData. A failed reply or any non-401 error shows a dialog that touch and back
     * cannot dismiss; its buttons either retry the fetch or finish the activity. A 401 shows
     * nothing.
     */
    private void getOrderInfo() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", OrderId);
        orderModel.getOrderInfo(this, token, paramsMap, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object data) {
                BaseResponse response = (BaseResponse) data;
                if (response.isOk()) {
                    orderBean = (OrderBean) response.getData();
                    // The way points are cached before initData runs, because initData reads them
                    // only from MMKV.
                    kv.encode("wayPoint", orderBean.getWayPoint());
                    initData();
                    String phone = orderBean.getUserPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        tvPhone.setText("尾号" + phone.substring(7, 11));
                    }
                } else {
                    new XPopup.Builder(OrderNaviActivity.this).dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .hasBlurBg(true)
                            .asConfirm("提示", "获取订单信息失败，请重试", "返回", "重试",
                                    () -> getOrderInfo(),
                                    () -> finish(), false)
                            .show();
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (throwable.code != 401) {
                    new XPopup.Builder(OrderNaviActivity.this).dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .hasBlurBg(true)
                            .asConfirm("提示", "获取订单信息失败，请重试", "返回", "重试",
                                    () -> getOrderInfo(),
                                    () -> finish(), false)
                            .show();
                }
            }
        });
    }

    /**
     * Configures the shared recorder for MP3 output into FileUtil.getVoicePath(). Only the result
     * callback does real work, renaming and uploading a finished recording; the state, error and
     * sound-size callbacks only log or do nothing.
     */
    private void initRecord() {
        recordManager = RecordManager.getInstance();
        recordManager.init(ContextUtils.getCurApplication(), false);
        //设置录音格式为MP3
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        //设置录音保存路径
        recordManager.changeRecordDir(FileUtil.getVoicePath());
        //录音状态回调
        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState recordState) {
                LogUtils.e(recordState);
            }

            @Override
            public void onError(String error) {
                LogUtils.e(error);
            }
        });

        //录音结果回调
        recordManager.setRecordResultListener(new RecordResultListener() {
            // The recording is renamed to <OrderId>-record.mp3 before it is uploaded. If this
            // upload chain does not complete, the next first plan for the order finds the file
            // under that name. isHaveFile is cleared here, so the results act on audioFile.
            @Override
            public void onResult(File result) {
                isHaveFile = false;
                String filePath = result.getAbsolutePath();
                String newName = OrderId + "-record.mp3";
                // The returned path of the renamed file is kept, so audioFile points at
                // <OrderId>-record.mp3.
                String path = FileUtil.chageFileName(OrderNaviActivity.this, filePath, newName);
                audioFile = new File(path);
                MultipartBody.Part parts = RequestBodyUtil.filesTopartBodyParts(audioFile, "file");
                String token = MMKV.defaultMMKV().decodeString("token");
                HashMap<String, String> paramsMap1 = new HashMap<>();
                paramsMap1.put("folderName", "recordFolder");
                getPresenter().upAudio(token, parts, paramsMap1, false, false);

            }
        });

        //录音分贝回调
        recordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int db) {
            }
        });
    }

    /**
     * Builds one route request from the order's real start, the cached way points, and an end
     * chosen in this order: the changed destination, the order's new address when set, or else the
     * real end. It also shows the way-point slider while way points remain and the destination
     * slider otherwise. Order coordinates go through Double.parseDouble, so a missing or
     * non-numeric value throws. The result arrives in onCalculateRouteSuccess.
     */
    private void initData() {
        List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
        List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
        List<NaviLatLng> wayPoints = new ArrayList<NaviLatLng>();
        // The start is always the order's real start point, not the driver's current position.
        NaviLatLng stStart = new NaviLatLng(Double.parseDouble(orderBean.getRealStartLat()), Double.parseDouble(orderBean.getRealStartLon()));
        mStartPoints.add(stStart);
        String wayDate = kv.decodeString("wayPoint");
        // With no cached value, the slider visibility and wayPointBeanList stay as they were, and
        // the plan has no way points.
        if (wayDate != null && wayDate.length() != 0) {
            try {
                wayPointBeanList = new Gson().fromJson(wayDate, new TypeToken<List<WayPointBean>>() {
                }.getType());
                if (wayPointBeanList.size() > 0) {
                    slToNext.setVisibility(View.GONE);
                    slToWayPoint.setVisibility(View.VISIBLE);
                } else {
                    slToWayPoint.setVisibility(View.GONE);
                    slToNext.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < wayPointBeanList.size(); i++) {
                    wayPoints.add(
                            new NaviLatLng(wayPointBeanList.get(i).getLatitude(),
                                    wayPointBeanList.get(i).getLongitude()));
                }
            } catch (Exception e) {
                // Malformed JSON is only printed. The plan goes ahead with the way points added so
                // far, which is none if the parse itself failed.
                e.printStackTrace();
            }

        }
        // A changed destination wins even over a new address on the order. With an empty list,
        // nothing is planned.
        if (modify_Destination) {
            if (modifyDestinationList.size() != 0) {
                if (mAMapNavi != null) {
                    mAMapNavi.calculateDriveRoute(mStartPoints, modifyDestinationList, wayPoints, 10);
                }
            }
        } else {
            if (!TextUtils.isEmpty(orderBean.getDestinationNewAddress())) {
                NaviLatLng enNew = new NaviLatLng(Double.parseDouble(orderBean.getDestinationNewAddressLat()), Double.parseDouble(orderBean.getDestinationNewAddressLon()));
                mEndPoints.add(enNew);
            } else {
                NaviLatLng enEnd = new NaviLatLng(Double.parseDouble(orderBean.getRealEndLat()), Double.parseDouble(orderBean.getRealEndLon()));
                mEndPoints.add(enEnd);
            }
            if (mAMapNavi != null) {
                mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, wayPoints, 10);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Re-initialises the WebSocket and resets its update flag to 0 each time state is saved,
        // the same way init does.
        super.onSaveInstanceState(outState);
        //开启WebSocket
        WebSocketInitUtils.getInstance().init(getApplication());
        WebSocketBackgroundService.getInstance(this).setUpdate(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("onNewIntent", "intent===tag");
    }

    /**
     * Every 2 s, starting at once, sends a type-1 event over the WebSocket. It carries the order
     * id, the trid, the driver's position from the MMKV keys written by onLocationChange, and a
     * heading of 360 minus the first on-screen marker's rotate angle; for example, an angle of 90
     * gives "270.0". An exception in a tick is printed and ends the stream.
     */
    private void startTimer2() {
        // Stopping first makes a second call replace the running stream instead of adding another
        // one.
        stopTimer2();
        peopleDisposable2 = Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Marker marker = aMap.getMapScreenMarkers().get(0);
                        MySocketEvent mySocketEvent = new MySocketEvent();
                        mySocketEvent.setType(1);
                        mySocketEvent.setUserId(MMKV.defaultMMKV().decodeString("userId"));
                        MySocketEvent.DataBean dataBean = new MySocketEvent.DataBean();
                        dataBean.setIsStored("0");
                        dataBean.setDriverLat(String.valueOf(MMKV.defaultMMKV().decodeDouble("navi_lat")));
                        dataBean.setDriverLon(String.valueOf(MMKV.defaultMMKV().decodeDouble("navi_lng")));
                        dataBean.setOrderId(OrderId);
                        float rotateAngle = marker.getRotateAngle();
                        dataBean.setTrueHeading(String.valueOf(360 - rotateAngle));
                        dataBean.setTrId(String.valueOf(orderBean.getTrid()));
                        mySocketEvent.setData(dataBean);
                        Gson gson = new Gson();
                        WebSocketBackgroundService.getInstance(OrderNaviActivity.this)
                                .sendText(gson.toJson(mySocketEvent));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    protected void stopTimer2() {
        // Nulling the field makes repeated calls, such as from arrival and then onDestroy, do
        // nothing.
        if (peopleDisposable2 != null) {
            peopleDisposable2.dispose();
            peopleDisposable2 = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("导航2--onDestroy");
        mAMapNaviView.onDestroy();
        stopTimer();
        stopTimer2();
        // Checking the state means stop is called only while the recorder is actually recording.
        if (recordManager != null && recordManager.getState() == RecordHelper.RecordState.RECORDING) {
            recordManager.stop();
        }
        // popupView exists only after back has been pressed at least once.
        if (popupView != null) {
            popupView.destroy();
        }
        // The flags are kept by onTrackListener, so a stop is requested only for what its
        // callbacks reported as running.
        if (isGatherRunning) {
            aMapTrackClient.stopGather(onTrackListener);
        }
        if (isServiceRunning) {
            TrackParam trackParam = new TrackParam(TRACK_SERVICE_ID, terminalId);
            aMapTrackClient.stopTrack(trackParam, onTrackListener);
        }

        // Removing the listener keeps the engine, obtained through getInstance, from calling back
        // into this activity after it is gone.
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(aMapNaviListener);
        }
    }


    @Override
    protected void onPause() {
        // Forwards pause to the navigation view, which needs the host's lifecycle calls.
        super.onPause();
        LogUtils.e("导航2--onPause");
        mAMapNaviView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("导航2--onResume");
        mAMapNaviView.onResume();
    }

    @Override
    public PutOrderInfoContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindUntilEvent() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_navi;
    }

    @Override
    public void onBackPressed() {
        popupView = new XPopup.Builder(OrderNaviActivity.this).isDestroyOnDismiss(true)
                .asConfirm("温馨提示", "确定要退出页面么?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        popupView.dismissWith(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onNaviCancel() {
        new XPopup.Builder(OrderNaviActivity.this)
                .isDestroyOnDismiss(true)
                .asConfirm("温馨提示", "退出导航后可前往我的行程页面继续本次行程", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int i) {
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Any result other than PERMISSION_DENIED counts as a grant.
            if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                //如果用户同意了录音权限，开启录音服务
                boolean isOpenAudio = SharePreferenceUtil.getBoolean(this, "isOpenAudio", false);
                if (isOpenAudio == true) {
                    AudioCenterPopup audioCenterPopup = new AudioCenterPopup(OrderNaviActivity.this);
                    new XPopup.Builder(OrderNaviActivity.this).isDestroyOnDismiss(true).asCustom(audioCenterPopup)
                            .show();
                    String filePath = FileUtil.getVoicePath() + OrderId + "-record.mp3";
                    if (new File(filePath).exists()) {
                        isHaveFile = true;
                        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        LogUtils.e(fileName);
                        String[] splitName = fileName.split("\\.");
                        String[] orderName = splitName[0].split("-");
                        String oId = orderName[0];
                        LogUtils.e(oId);
                        if (!oId.equals(OrderId)) {
                            otherOrderId = oId;
                        }
                        MultipartBody.Part parts = RequestBodyUtil.filesTopartBodyParts(new File(filePath), "file");
                        String token = MMKV.defaultMMKV().decodeString("token");
                        HashMap<String, String> paramsMap1 = new HashMap<>();
                        paramsMap1.put("folderName", "recordFolder");
                        //返回音频路径
                        getPresenter().upAudio(token, parts, paramsMap1, false, false);
                    } else {
                        recordManager.start();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onMapTypeChanged(int i) {
        LogUtils.e(i);
    }

    private boolean phoneIsInUse() {
        // Returns true for a ringing phone or an ongoing call, and false only when the call state
        // is idle.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (manager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    private void releaseRetriever(MediaMetadataRetriever retriever) {
        // An exception from release is only printed, so the duration handling in the caller
        // continues.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启轨迹采集
     */
    private void startTrack(long TrId) {
        // The trajectory id is set before gathering starts, so points are gathered under the
        // order's trid. The outcome arrives in onStartGatherCallback.
        aMapTrackClient.setTrackId(TrId);
        aMapTrackClient.startGather(onTrackListener);
    }

    /**
     * 设置前台保活
     */
    private Notification createNotification() {
        // Builds the foreground notification for the track service. On API 26 and above a
        // low-importance channel is created; creating it again with the same id does not add a
        // second channel.
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID_SERVICE_RUNNING, "app service", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(serviceChannel);
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID_SERVICE_RUNNING);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        // 设置点击通知时启动 OrderNaviActivity 的 PendingIntent
        Intent notificationIntent = new Intent(this, OrderNaviActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a tap on the notification reaches an instance already on
        // top through onNewIntent instead of creating a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        // API 31 and above require a mutability flag on PendingIntents, so FLAG_IMMUTABLE is used
        // there. Earlier versions use FLAG_ONE_SHOT, which lets the intent be sent once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在前往目的地")
                .setContentText("轨迹记录运行中");

        return builder.build();
    }

    /**
     * 创建定时器
     */
    private void startTimer(String time) {
        //若时间戳没取到，直接将当前的时间戳存进去。若取到，不覆盖原来的
        String encodeString = MMKV.defaultMMKV().decodeString(OrderId);
        // The key is removed only when arrival is reported, so leaving and reopening the screen
        // keeps the first start time.
        String start;
        if (encodeString != null && !TextUtils.isEmpty(MMKV.defaultMMKV().decodeString(OrderId))) {
            String endString = MMKV.defaultMMKV().decodeString(OrderId);
            start = endString;
        } else {
            start = time;
            MMKV.defaultMMKV().encode(OrderId, start);
        }
        stopTimer();
        LogUtils.e(start);
        final String finalStart = start;
        // Polls currentPrice at once and then every 15 s, delivering on the main thread, with the
        // stored start time passed along.
        peopleDisposable = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogUtils.e(finalStart);
                        currentPrice(
                                finalStart
                        );
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 停止定时器
     */
    protected void stopTimer() {
        // Nulling the field makes repeated calls harmless.
        if (peopleDisposable != null) {
            peopleDisposable.dispose();
            peopleDisposable = null;
        }
    }


    @Override
    public void arrivesDestinationResult(BaseResponse response) {

        if (response != null) {
            if (response.isOk()) {
                SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("reach"));
                stopTimer();
                stopTimer2();
                // setUpdate(1) is the counterpart of the setUpdate(0) calls in init and
                // onSaveInstanceState.
                WebSocketBackgroundService.getInstance(this).setUpdate(1);
                MMKV.defaultMMKV().remove("navi_lat");
                MMKV.defaultMMKV().remove("navi_lng");
                MMKV.defaultMMKV().remove(OrderId);
                if (recordManager != null && recordManager.getState() == RecordHelper.RecordState.RECORDING) {
                    recordManager.stop();
                }
                if (isGatherRunning) {
                    aMapTrackClient.stopGather(onTrackListener);
                }
                if (isServiceRunning) {
                    TrackParam trackParam = new TrackParam(TRACK_SERVICE_ID, terminalId);
                    aMapTrackClient.stopTrack(trackParam, onTrackListener);
                }

                if (mAMapNavi != null) {
                    mAMapNavi.stopNavi();
                    mAMapNavi.removeAMapNaviListener(aMapNaviListener);
                }
                Intent intent = new Intent(OrderNaviActivity.this, SureBillActivity.class);
                intent.putExtra("orderId", OrderId);
                startActivity(intent);
            } else {
                Toaster.showLong(response.getMsg());
            }
        }

    }


    @Override
    public void upAudioResult(BaseResponse response) {
        if (response != null) {
            if (response.isOk()) {
                if (isHaveFile) {
                    String filePath;
                    if (TextUtils.isEmpty(otherOrderId)) {
                        filePath = FileUtil.getVoicePath() + OrderId + "-record.mp3";
                    } else {
                        filePath = FileUtil.getVoicePath() + otherOrderId + "-record.mp3";
                    }
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(filePath);
                    //获取音频文件的持续时间
                    long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    releaseRetriever(retriever);
                    // The duration is formatted as whole seconds with at least two digits: 5000 ms
                    // gives "05" and 125000 ms gives "125".
                    String strMinute = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(duration));
                    String url = String.valueOf(response.getData());
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> paramsMap1 = new HashMap<>();
                    paramsMap1.put("fileTime", strMinute);
                    paramsMap1.put("fileUrl", url);
                    if (TextUtils.isEmpty(otherOrderId)) {
                        paramsMap1.put("orderId", OrderId);
                    } else {
                        paramsMap1.put("orderId", otherOrderId);
                    }
                    getPresenter().uploadOrderRecord(token, paramsMap1, false, false);
                } else {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(audioFile.getAbsolutePath());
                    //获取音频文件的持续时间
                    long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    releaseRetriever(retriever);
                    String strMinute = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(duration));
                    String url = String.valueOf(response.getData());
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> paramsMap1 = new HashMap<>();
                    paramsMap1.put("fileTime", strMinute);
                    paramsMap1.put("fileUrl", url);
                    paramsMap1.put("orderId", OrderId);
                    getPresenter().uploadOrderRecord(token, paramsMap1, false, false);
                }
            } else {
                LogUtils.e(response.getMsg());
                if (isHaveFile) {
                    String filePath;
                    if (TextUtils.isEmpty(otherOrderId)) {
                        filePath = FileUtil.getVoicePath() + OrderId + "-record.mp3";
                    } else {
                        filePath = FileUtil.getVoicePath() + otherOrderId + "-record.mp3";
                    }
                    FileUtil.chageFileName(OrderNaviActivity.this, filePath, OrderId + "-record-fail.mp3");
                    recordManager.start();
                }
            }
        } else {
            if (isHaveFile) {
                String filePath;
                if (TextUtils.isEmpty(otherOrderId)) {
                    filePath = FileUtil.getVoicePath() + OrderId + "-record.mp3";
                } else {
                    filePath = FileUtil.getVoicePath() + otherOrderId + "-record.mp3";
                }
                FileUtil.chageFileName(OrderNaviActivity.this, filePath, OrderId + "-record-fail.mp3");
                recordManager.start();
            }
        }
    }

    @Override
    public void uploadOrderRecordResult(BaseResponse response) {
        if (response != null) {
            if (response.isOk()) {
                if (isHaveFile) {
                    String filePath;
                    if (TextUtils.isEmpty(otherOrderId)) {
                        filePath = FileUtil.getVoicePath() + OrderId + "-record.mp3";
                    } else {
                        filePath = FileUtil.getVoicePath() + otherOrderId + "-record.mp3";
                    }
                    FileUtil.delFile(filePath);
                    recordManager.start();
                } else {
                    FileUtil.delFile(audioFile.getAbsolutePath());
                }
            } else {
                LogUtils.e(response.getMsg());
                if (isHaveFile) {
                    String filePath;
                    if (TextUtils.isEmpty(otherOrderId)) {
                        filePath = FileUtil.getVoicePath() + OrderId + "-record.mp3";
                    } else {
                        filePath = FileUtil.getVoicePath() + otherOrderId + "-record.mp3";
                    }
                    FileUtil.chageFileName(OrderNaviActivity.this, filePath, OrderId + "-record-fail.mp3");
                    recordManager.start();
                }
            }
        } else {
            if (isHaveFile) {
                String filePath;
                if (TextUtils.isEmpty(otherOrderId)) {
                    filePath = FileUtil.getVoicePath() + OrderId + "-record.mp3";
                } else {
                    filePath = FileUtil.getVoicePath() + otherOrderId + "-record.mp3";
                }
                FileUtil.chageFileName(OrderNaviActivity.this, filePath, OrderId + "-record-fail.mp3");
                recordManager.start();
            }
        }
    }
}

/*
 * Guides a driver by AMap navigation from a start point kept in MMKV to a coordinate passed in the
 * launching intent, and records the trip as an AMap track while the screen is open. init sets up
 * the navigation view from saved preferences, registers aMapNaviListener and asks the track client
 * to start its service, then initData requests a driving route. When the route is computed, the
 * listener applies voice and view settings, shows the estimated time and starts real navigation.
 * The track callbacks set isServiceRunning and isGatherRunning, which onDestroy reads to decide
 * what to stop.
 */
package com.galvania.yc.driver.ui.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.AMap;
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseRxActivity;
import com.galvania.yc.driver.contract.PutOrderInfoContract;
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.presenter.PutOrderInfoPresenter;
import com.galvania.yc.driver.ui.bean.MyLatLngBen;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.VoiceTextUtil;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.VolumeUtil;
import com.galvania.yc.driver.utils.mapUtil.Constants;
import com.galvania.yc.driver.utils.mapUtil.GpsUtil;
import com.galvania.yc.driver.utils.mapUtil.SimpleOnTrackLifecycleListener;
import com.galvania.yc.driver.view.MyAMapNaviView;
import com.galvania.yc.driver.view.slideview.SlideToConfirm;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.zlw.main.recorderlib.RecordManager;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own PutOrderInfoContract view, so the presenter's result callbacks arrive here; the
 * AMap navigation events go to a separate listener field instead.
 */
public class HeatNaviActivity extends BaseRxActivity<PutOrderInfoContract.View, PutOrderInfoContract.Presenter> implements AMapNaviViewListener, PutOrderInfoContract.View {
    protected AMapNavi mAMapNavi;
    private MyAMapNaviView mAMapNaviView;
    private AMap aMap;
    /**
     * Set to true by onArriveDestination when the navigator reports arrival.
     */
    private boolean isOver = false;
    private boolean isFirstTime = true;
    private TextView tvPhone, tvTime, tvXsJuli, tvXsTime, tvXsMoney;
    private VolumeUtil volumeUtil;

    private Disposable peopleDisposable, peopleDisposable2;
    private RecordManager recordManager;
    private File audioFile;
    private MaterialToolbar titleBar;
    private OrderBean orderBean;
    private SlideToConfirm slideToNext2;
    /**
     * Cleared once the near-destination prompt has been spoken, so that prompt plays at most once
     * per activity instance.
     */
    private boolean isFirstSpeak = true;
    private boolean isUpRoute = true;
    private OrderModel orderModel;
    private String otherOrderId;
    private String OrderId;
    /**
     * Stays 0 until the first navigation update reporting less than 200 m to go; only after that
     * can the near-destination prompt be spoken.
     */
    private int firstNum = 0;
    private boolean isHaveFile = false;
    private boolean modify_Destination = false;

    List<NaviLatLng> modifyDestinationList = new ArrayList<>();
    private MMKV kv;

    @Override
    public PutOrderInfoContract.Presenter createPresenter() {
        return new PutOrderInfoPresenter(this);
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
        return R.layout.activity_heat_navi;
    }

    /**
     * Destination coordinates from the "lat" and "lng" intent extras; if an extra is absent, 0.0
     * is used.
     */
    private double heatLat=0.0;
    private double heatLng=0.0;
    @Override
    public void init(Bundle bundle) {
        ImmersionBarUtil.setWhiteBar(this);
        kv = MMKV.defaultMMKV();

        heatLat = getIntent().getDoubleExtra("lat",0.0);
        heatLng = getIntent().getDoubleExtra("lng",0.0);
        mAMapNaviView = (MyAMapNaviView) this.findViewById(R.id.navi_heat_view);
        tvPhone = this.findViewById(R.id.tv_phone);
        tvTime = this.findViewById(R.id.tv_time);
        tvXsJuli = this.findViewById(R.id.tv_xs_juli);
        tvXsTime = this.findViewById(R.id.tv_xs_time);
        tvXsMoney = this.findViewById(R.id.tv_xs_money);
        slideToNext2 = this.findViewById(R.id.slide_to_next2);
        // The navigation view must get onCreate with the saved bundle before it is used; its
        // onPause, onResume and onDestroy are forwarded from this activity's matching lifecycle
        // methods.
        mAMapNaviView.onCreate(bundle);
        mAMapNaviView.setAMapNaviViewListener(this);

        orderBean = (OrderBean) getIntent().getSerializableExtra("bean");
        volumeUtil = new VolumeUtil(this);
        AMapNaviViewOptions viewOptions = mAMapNaviView.getViewOptions();
        //设置自定义导航地图样式
        if (SharePreferenceUtil.getInt(this, "modeType", 2) == 1) {
            viewOptions.setMapStyle(MapStyle.AUTO, "");
        } else if (SharePreferenceUtil.getInt(this, "modeType", 2) == 2) {
            viewOptions.setMapStyle(MapStyle.DAY, "");
        } else if (SharePreferenceUtil.getInt(this, "modeType", 2) == 3) {
            viewOptions.setMapStyle(MapStyle.NIGHT, "");
        }
        viewOptions.setAfterRouteAutoGray(true);
        viewOptions.setLaneInfoShow(true);
        viewOptions.setRealCrossDisplayShow(true);
        viewOptions.setSecondActionVisible(true);
        viewOptions.setSettingMenuEnabled(false);//不显示设置界面
        viewOptions.setTrafficLayerEnabled(true);// 设置是否开启路况layer
        viewOptions.setTrafficLine(true);
        viewOptions.setTrafficBarEnabled(true);
        viewOptions.setAutoChangeZoom(true);//设置是否开启动态比例尺功能（导航界面实时缩放地图功能）， true为开启动态比例尺功能， false为关闭动态比例尺功能。
        // Replaces the start, end and car markers with app drawables; the options take effect only
        // through setViewOptions below.
        viewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.amap_start));
        viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.amap_end));
        viewOptions.setCarBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.customcar));
        mAMapNaviView.setViewOptions(viewOptions);

        if (aMap == null) {
            aMap = mAMapNaviView.getMap();
        }
        try {
            // The listener registered here is removed in onDestroy, so navigation events stop
            // reaching this activity after it is destroyed.
            mAMapNavi = AMapNavi.getInstance(this);
            mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.TRANSPORT);
            mAMapNavi.setControlMusicVolumeMode(0);
            mAMapNavi.setListenToVoiceDuringCall(false);
            mAMapNavi.addAMapNaviListener(aMapNaviListener);
            aMapTrackClient = new AMapTrackClient(getApplicationContext());
            // If "terminalId" is missing, requireNonNull throws; if it is not a number, parseLong
            // throws. Either is wrapped in a RuntimeException below, which aborts activity setup
            // before initData runs.
            terminalId = Long.parseLong(Objects.requireNonNull(MMKV.defaultMMKV().decodeString("terminalId")));
            //创建一个轨迹参数对象
            TrackParam trackParam = new TrackParam(Constants.SERVICE_ID, terminalId);
            // The foreground notification is attached only on Android O and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                trackParam.setNotification(createNotification());
            }
            //注册监听服务状态
            aMapTrackClient.startTrack(trackParam, onTrackListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Runs after the navigation listener is registered, so the route result of this request
        // reaches onCalculateRouteSuccess.
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs; the extras of the new intent are not read, so the destination stays the one
        // from the first launch.
        Log.e("onNewIntent", "intent===tag");
    }

    /**
     * Receives every object posted on the bus, on the main thread. Only the exact string "导航设置刷新"
     * re-applies navigation settings. Being sticky, a matching event posted before this subscriber
     * registers is still delivered once it does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event.equals("导航设置刷新")) {
            setNaviSet();
        }
    }

    /**
     * Reads the saved voiceType and angleType, both defaulting to 1. voiceType 1 keeps the
     * built-in voice with broadcast mode 2, 2 keeps it with mode 1, and 3 turns it off. angleType
     * 1 selects navi mode 0 and 2 selects mode 1. Other stored values change nothing. Called after
     * each successful route calculation and on the refresh event.
     */
    private void setNaviSet() {
        //        语音播报方式，3为静音
        if (SharePreferenceUtil.getInt(this, "voiceType", 1) == 1) {
            if (mAMapNavi != null) {
                mAMapNavi.setUseInnerVoice(true, true);
                mAMapNavi.setBroadcastMode(2);
            }
        } else if (SharePreferenceUtil.getInt(this, "voiceType", 1) == 2) {
            if (mAMapNavi != null) {
                mAMapNavi.setUseInnerVoice(true, true);
                mAMapNavi.setBroadcastMode(1);
            }
        } else if (SharePreferenceUtil.getInt(this, "voiceType", 1) == 3) {
            if (mAMapNavi != null) {
                mAMapNavi.setUseInnerVoice(false, false);
            }
        }

        //        视角模式
        if (SharePreferenceUtil.getInt(this, "angleType", 1) == 1) {
            if (mAMapNaviView != null) {
                mAMapNaviView.setNaviMode(0);
            }
        } else if (SharePreferenceUtil.getInt(this, "angleType", 1) == 2) {
            if (mAMapNaviView != null) {
                mAMapNaviView.setNaviMode(1);
            }
        }
    }

    /**
     * Builds a single start and a single end point with no waypoints; the result comes back
     * through onCalculateRouteSuccess or onCalculateRouteFailure of aMapNaviListener.
     */
    private void initData() {
        // The start comes from MMKV keys "lat" and "lng", which are written outside this class;
        // the "navi_lat" and "navi_lng" keys written by this class are not read here.
        double lat = kv.decodeDouble("lat");//出发点纬
        double lng = kv.decodeDouble("lng");//出发点经

        List<NaviLatLng> mStartList = new ArrayList();
        mStartList.add(new NaviLatLng(lat, lng));

        List<NaviLatLng> mEndList = new ArrayList();
        mEndList.add(new NaviLatLng(heatLat, heatLng));
        if (mAMapNavi != null) {
            mAMapNavi.calculateDriveRoute(mStartList, mEndList, null, 10);
        }
    }

    /**
     * Releases the map view, speech and any back-press dialog, then handles the track service, and
     * finally stops navigation and detaches the listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("导航2--onDestroy");
        mAMapNaviView.onDestroy();
        SpeakVoiceUtil.getInstance().pause();
        SpeakVoiceUtil.getInstance().cancelResource();
        if (popupView != null) {
            popupView.destroy();
        }
        // The flags are set only by the track callbacks. If a start callback has not arrived yet,
        // the service is stopped when it arrives. A start code other than those handled stops
        // nothing. Gathering is stopped before the track service.
        if (isGatherRunning) {
            aMapTrackClient.stopGather(onTrackListener);
        }
        if (isServiceRunning) {
            aMapTrackClient.stopTrack(new TrackParam(Constants.SERVICE_ID, terminalId), onTrackListener);
        }
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(aMapNaviListener);
        }
    }

    @Override
    protected void onPause() {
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


    private BasePopupView popupView;

    /**
     * Fired by the view's close action. A confirm dialog finishes the activity; this dialog is not
     * kept in popupView, so it relies on isDestroyOnDismiss for cleanup.
     */
    @Override
    public void onNaviCancel() {
        new XPopup.Builder(this).isDestroyOnDismiss(true).asConfirm("温馨提示", "退出导航后可前往我的行程页面继续本次行程", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                HeatNaviActivity.this.finish();
            }
        }).show();

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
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
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {
        LogUtils.e(i);
    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    /**
     * super is not called, so back never closes the screen directly; the user must confirm. The
     * dialog is kept in popupView so onDestroy can destroy it if it is still showing.
     */
    @Override
    public void onBackPressed() {
        popupView = new XPopup.Builder(this).isDestroyOnDismiss(true).asConfirm("温馨提示", "确定要退出页面么?", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // finish runs only after the dismiss completes, so the dialog is not torn down in
                // the middle of its own dismissal.
                HeatNaviActivity.this.popupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        HeatNaviActivity.this.finish();
                    }
                });
            }
        }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true whenever the call state is not idle, that is, while ringing or off hook.
     */
    private boolean phoneIsInUse() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }


    @Override
    public void uploadOrderRecordResult(BaseResponse responseBody) {

    }

    @Override
    public void upAudioResult(BaseResponse responseBody) {

    }

    @Override
    public void arrivesDestinationResult(BaseResponse response) {

    }

    /**
     * Created when the activity object is built and registered with AMapNavi in init; most
     * callbacks here are left empty.
     */
    AMapNaviListener aMapNaviListener=new AMapNaviListener(){

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onInitNaviSuccess() {

        }

        @Override
        public void onStartNavi(int i) {
            LogUtils.e("开始导航"+i);
        }

        @Override
        public void onTrafficStatusUpdate() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
            boolean matchNaviPath = aMapNaviLocation.isMatchNaviPath();//当前点是否匹配导航路线
            NaviLatLng coord = aMapNaviLocation.getCoord();
            // Overwrites "navi_lat" and "navi_lng" on every fix, so any reader of those keys sees
            // only the latest navigated position.
            MMKV.defaultMMKV().encode("navi_lat", coord.getLatitude());
            MMKV.defaultMMKV().encode("navi_lng", coord.getLongitude());
            LogUtils.e("导航回调当前司机的经纬度：" + coord.getLatitude() + "和" + coord.getLongitude());
        }

        @Override
        public void onGetNavigationText(int i, String s) {

        }

        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onEndEmulatorNavi() {
            LogUtils.e("结束模拟导航");
        }

        @Override
        public void onArriveDestination() {
            LogUtils.e("到达目的地");
            isOver = true;
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {

        }

        // Settings are applied before startNavi, so the chosen voice and view mode are in force
        // from the first instruction.
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            setNaviSet();
            if (mAMapNavi != null) {
                // The total route time is turned into display text by Utils.addTime and shown in
                // tvTime.
                String s = Utils.addTime(mAMapNavi.getNaviPath().getAllTime());
                tvTime.setText(s);
                List<NaviLatLng> coordList = mAMapNavi.getNaviPath().getCoordList();
                LogUtils.e(coordList.size());
                List<MyLatLngBen> latLngList = new ArrayList<>();
                // Copies each route point into a MyLatLngBen, in route order; a route of 250
                // points yields 250 entries, which are then serialized to JSON with Gson.
                for (int i = 0; i < coordList.size(); i++) {
                    MyLatLngBen myLatLngBen = new MyLatLngBen();
                    myLatLngBen.setLat(coordList.get(i).getLatitude());
                    myLatLngBen.setLng(coordList.get(i).getLongitude());
                    latLngList.add(myLatLngBen);
                }
                String json = new Gson().toJson(latLngList);
                mAMapNavi.startNavi(1);//1为真实导航，2为模拟导航
            }
        }

        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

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

        @Override
        public void onPlayRing(int i) {

        }

        @Override
        public void onGpsOpenStatus(boolean status) {
            // Only a report of GPS being off opens the dialog. Its single button calls
            // GpsUtil.openGPS; with no other button the dialog stays cancelable by default.
            if (!status) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HeatNaviActivity.this);
                builder.setTitle("请打开GPS");
                builder.setMessage("为了更精确的导航，请先打开GPS");
                builder.setPositiveButton("设置", (dialog, which) -> {
                    GpsUtil.openGPS(HeatNaviActivity.this);
                });
                builder.show();
            }
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            int distance = naviInfo.getPathRetainDistance();//距离终点的剩余距离，单位米
            if (firstNum == 0) {
                if (distance < 200) {
                    //已经快到达目的地
                    firstNum++;
                }
            } else {
                if (0 < distance && distance < 200 && isFirstSpeak) {
                    if (mAMapNavi != null) {
                        if (!AMapNavi.isTtsPlaying()) {
                            isFirstSpeak = false;
                            SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("coming_soon"));
                        }
                    }
                }
            }
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

        }

        @Override
        public void onGpsSignalWeak(boolean b) {

        }

        @Override
        public void onReCalculateRouteForYaw() {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onArrivedWayPoint(int i) {

        }
    };
    /**
     * 轨迹上传相关
     */
    private final static String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
    private AMapTrackClient aMapTrackClient;
    /**
     * Set by the start-track callback and cleared by a successful stop; onDestroy stops the
     * service only while it is true.
     */
    private boolean isServiceRunning;
    /**
     * Set by the start-gather callback; onDestroy stops gathering only while it is true.
     */
    private boolean isGatherRunning;
    /**
     * Parsed once in init and reused by every later start and stop of the track service.
     */
    private long terminalId;

    /**
     * 轨迹监听
     */
    private final OnTrackLifecycleListener onTrackListener = new SimpleOnTrackLifecycleListener() {

        @Override
        public void onBindServiceCallback(int status, String msg) {
            LogUtils.e("onBindServiceCallback, status: " + status + ", msg: " + msg);
        }

        // Once the activity is destroyed, a start code of 2005, 2006 or 2007 makes this callback
        // stop the service again instead of setting flags or starting gathering.
        @Override
        public void onStartTrackCallback(int status, String msg) {
            if (HeatNaviActivity.this.isDestroyed() && (status == 2005 || status == 2006 || status == 2007)) {
                aMapTrackClient.stopTrack(new TrackParam(Constants.SERVICE_ID, terminalId), onTrackListener);
                return;
            }
            // Codes 2005, 2006 and 2007 all lead to the same steps: mark the service running and
            // begin gathering. Any other code is only logged and leaves both flags unchanged.
            if (status == 2005 || status == 2006) {
                // 服务启动成功
                isServiceRunning = true;
                startTrack(terminalId);
            } else if (status == 2007) {
                // 已经启动
                isServiceRunning = true;
                startTrack(terminalId);
            } else {
                LogUtils.e("error onStartTrackCallback, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStopTrackCallback(int status, String msg) {
            // Only code 2014 clears both flags; other codes are logged and the flags keep their
            // values.
            if (status == 2014) {
                // 成功停止
                isServiceRunning = false;
                isGatherRunning = false;
            } else {
                LogUtils.e("error onStopTrackCallback, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStartGatherCallback(int status, String msg) {
            // Codes 2010 and 2009 both mark gathering as running; any other code only logs.
            if (status == 2010) {
                // 定位采集开启成功
                isGatherRunning = true;
            } else if (status == 2009) {
                // 定位采集已经开启
                isGatherRunning = true;
            } else {
                LogUtils.e("error onStartGatherCallback, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStopGatherCallback(int status, String msg) {
            // Only code 2013 clears the gathering flag.
            if (status == 2013) {
                // 定位采集停止成功
                isGatherRunning = false;
            } else {
                LogUtils.e("error onStopGatherCallback, status: " + status + ", msg: " + msg);
            }
        }
    };

    /**
     * Sets the track id to the terminal id before gathering starts; the outcome of startGather
     * arrives in onStartGatherCallback. The parameter shadows the field of the same name.
     */
    private void startTrack(long terminalId) {
        aMapTrackClient.setTrackId(terminalId);
        aMapTrackClient.startGather(onTrackListener);
    }

    /**
     * 初始化通知
     */
    private Notification createNotification() {
        // Builds the foreground notification that init attaches to the track parameters. On
        // Android O and above the channel is created first, because a builder on that channel
        // needs the channel to exist.
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 设置通知
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID_SERVICE_RUNNING, "app service", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID_SERVICE_RUNNING);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        Intent nfIntent = new Intent(this, HeatNaviActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of this activity at the top of the
        // task, which then gets onNewIntent instead of being recreated.
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From Android S a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE there;
        // earlier versions use FLAG_ONE_SHOT, so that intent can be sent only once.
        builder.setContentIntent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_ONE_SHOT))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在前往目的地")
                .setContentText("轨迹记录运行中");

        return builder.build();
    }
}

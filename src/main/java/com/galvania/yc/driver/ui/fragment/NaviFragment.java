/*
 * Runs pickup guidance on the app-wide AMapNavi. onCreateView styles the navigation view from
 * stored settings, obtains the navigator, attaches one listener and only then registers for sticky
 * EventBus events. A NaviLatLngEvent requests a drive route with one start and one end; on success
 * the listener applies the voice and view-angle settings and starts guidance, while on failure it
 * only shows a toast. Passenger positions move a single marker on the view's map, and either of
 * two strings stops guidance. onDestroyView undoes the setup: it unregisters, stops guidance and
 * detaches from the navigator, then destroys the view.
 */
package com.galvania.yc.driver.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewOptions;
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
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.NaviLatLngEvent;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.UserLatLngBen;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.view.MyAMapNaviView;
import com.trello.rxlifecycle3.components.RxFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Turn-by-turn navigation from the driver to the pickup point, shown by OrderMapsActivity while
 * the driver is on the way. The target comes from the sticky NaviLatLngEvent, the passenger's
 * live position (socket type 9) from the sticky UserLatLngBen; "到达约定地点" and "取消订单停止导航"
 * stop the guidance.
 */
public class NaviFragment extends RxFragment {
    /**
     * Receives the fragment's lifecycle calls (create, resume, pause, destroy), which the map
     * inside it needs in order to draw and release resources.
     */
    private MyAMapNaviView naviView;
    /**
     * Stays null if getInstance throws, and every use outside the listener checks for that.
     */
    private AMapNavi mAMapNavi;
    private AMap aMap;
    /**
     * Created on the first passenger position and moved afterwards, so at most one passenger
     * marker exists per view.
     */
    private Marker userMarker;

    /**
     * The order is stored under "item", the same key MapFragment uses.
     */
    public static NaviFragment newInStance(OrderBean orderBean) {
        // The order is put into the arguments, but this class does not read it back itself.
        NaviFragment naviFragment = new NaviFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", orderBean);
        naviFragment.setArguments(bundle);
        return naviFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi, container, false);
        naviView = view.findViewById(R.id.navi_view);
        naviView.onCreate(savedInstanceState);
        AMapNaviViewOptions viewOptions = naviView.getViewOptions();
        // 导航地图样式，取自导航设置
        int modeType = SharePreferenceUtil.getInt(getActivity(), "modeType", 2);
        // Any stored value other than 1, 2 or 3 leaves the view's default style. An unset
        // preference reads 2, which gives the day style.
        if (modeType == 1) {
            viewOptions.setMapStyle(MapStyle.AUTO, "");
        } else if (modeType == 2) {
            viewOptions.setMapStyle(MapStyle.DAY, "");
        } else if (modeType == 3) {
            viewOptions.setMapStyle(MapStyle.NIGHT, "");
        }
        viewOptions.setSettingMenuEnabled(false);//不显示设置界面
        viewOptions.setTrafficLayerEnabled(true);
        viewOptions.setAutoChangeZoom(true);
        // The start point and the moving car share the customcar icon, and the destination uses
        // amap_start.
        viewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.customcar));
        viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.amap_start));
        viewOptions.setCarBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.customcar));
        naviView.setViewOptions(viewOptions);
        // This is the map that the passenger marker is drawn on. It is taken after setViewOptions
        // so the marker sits on the configured view.
        aMap = naviView.getMap();
        // If getInstance throws, mAMapNavi stays null, the error is logged and toasted, and every
        // later target event returns early.
        try {
            mAMapNavi = AMapNavi.getInstance(getActivity());
            mAMapNavi.addAMapNaviListener(aMapNaviListener);
        } catch (Exception e) {
            LogUtils.e("导航初始化失败" + e.getMessage());
            Toaster.showLong("导航初始化失败");
        }
        // Registered after the navigator exists, so the sticky target posted before this fragment
        // was added can be planned at once.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Plans the drive from the driver (s) to the pickup point (e); guidance starts once the route
     * is calculated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NaviLatLngEvent event) {
        if (mAMapNavi == null) {
            return;
        }
        // calculateDriveRoute takes lists, so each end is wrapped as a one-element list. No
        // waypoints are passed.
        List<NaviLatLng> startList = new ArrayList<>();
        startList.add(new NaviLatLng(event.slat, event.slng));
        List<NaviLatLng> endList = new ArrayList<>();
        endList.add(new NaviLatLng(event.elat, event.elng));
        // Only a request: the result arrives later in the listener's AMapCalcRouteResult
        // callbacks, which start guidance or show a toast.
        mAMapNavi.calculateDriveRoute(startList, endList, null, 10);
    }

    /**
     * 乘客实时位置: one marker, moved on every update.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UserLatLngBen userLatLngBen) {
        // Guards against an event arriving when no map is available. Because the event is sticky,
        // the latest position is delivered again to the next registration.
        if (aMap == null) {
            return;
        }
        LatLng latLng = new LatLng(userLatLngBen.getLat(), userLatLngBen.getLng());
        if (userMarker == null) {
            // The info window is turned off, so tapping the marker opens nothing.
            userMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.user_left)).position(latLng).infoWindowEnable(false));
        } else {
            userMarker.setPosition(latLng);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Any other string is ignored. Since the subscription is sticky, a matching string already
        // posted before registration is delivered and acted on at registration time.
        if ("到达约定地点".equals(event) || "取消订单停止导航".equals(event)) {
            if (mAMapNavi != null) {
                mAMapNavi.stopNavi();
            }
        }
    }

    /**
     * Voice and view angle from the navigation settings, the same values OrderNaviActivity uses.
     */
    private void setNaviSet() {
        // Voice values 1 and 2 both use the built-in voice and differ only in the broadcast mode
        // passed. Value 3 turns the built-in voice off, and any other value leaves the navigator's
        // current setting.
        int voiceType = SharePreferenceUtil.getInt(getActivity(), "voiceType", 1);
        if (voiceType == 1) {
            // No null check is needed here because this method is only reached from the listener,
            // which is attached only after mAMapNavi was obtained.
            mAMapNavi.setUseInnerVoice(true, true);
            mAMapNavi.setBroadcastMode(2);
        } else if (voiceType == 2) {
            mAMapNavi.setUseInnerVoice(true, true);
            mAMapNavi.setBroadcastMode(1);
        } else if (voiceType == 3) {
            mAMapNavi.setUseInnerVoice(false, false);
        }
        // Angle 1 maps to navi mode 0 and angle 2 to mode 1. Any other value leaves the view's
        // current mode.
        int angleType = SharePreferenceUtil.getInt(getActivity(), "angleType", 1);
        if (angleType == 1) {
            naviView.setNaviMode(0);
        } else if (angleType == 2) {
            naviView.setNaviMode(1);
        }
    }

    /**
     * Of all these callbacks, only onStartNavi, onArriveDestination and the two
     * AMapCalcRouteResult overloads do anything. The others are empty.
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
            LogUtils.e("开始导航去接乘客" + i);
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        }

        @Override
        public void onGetNavigationText(int i, String s) {
        }

        @Override
        public void onGetNavigationText(String s) {
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        @Override
        public void onArriveDestination() {
            LogUtils.e("到达上车点");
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
        public void onArrivedWayPoint(int i) {
        }

        @Override
        public void onGpsOpenStatus(boolean b) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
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

        // Left empty. The AMapCalcRouteResult overload below is the one that starts guidance.
        @Override
        public void onCalculateRouteSuccess(int[] ints) {
        }

        @Override
        public void notifyParallelRoad(int i) {
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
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

        //计算路线成功，开始导航
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            // Settings are applied before startNavi so the first prompt already uses the chosen
            // voice and angle. They are read again on every successful calculation.
            setNaviSet();
            mAMapNavi.startNavi(1);
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
            // No retry is made, so a new NaviLatLngEvent is needed to plan again.
            Toaster.showLong("规划接驾路线失败");
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        }

        @Override
        public void onGpsSignalWeak(boolean b) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and pause to the view so the map follows the fragment's visibility.
        naviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView. If the view is
        // recreated, registering again without this step would make EventBus throw, because the
        // subscriber would already be registered.
        EventBus.getDefault().unregister(this);
        // AMapNavi is one instance for the app: OrderNaviActivity takes it over after pickup, so
        // this fragment's guidance and listener must not outlive it.
        if (mAMapNavi != null) {
            // Stopping before removing the listener means no further guidance callbacks reach this
            // fragment after its view is gone.
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(aMapNaviListener);
        }
        // The view is destroyed last, after the navigator no longer drives it.
        naviView.onDestroy();
    }
}

/*
 * Wraps an AMap location client for high-accuracy, transport-purpose positioning and turns each
 * fix into one callback. Call initLocation first to create the client and attach the default
 * option and the listener, then startLocation; setBackLocation, startLocation and destroyLocation
 * do nothing while no client exists. Each fix reaches locationListener, which on error code 0
 * stores the coordinates in the static fields and calls locationSuccess, and otherwise logs the
 * error and calls LocationFarile; both forward to the onCallBackListener only if one is set. After
 * destroyLocation, initLocation must run again before locating.
 */
package com.galvania.yc.driver.utils.mapUtil;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.LogUtils;

/**
 * 高德地图的定位功能
 */
public class AmapLocationUtil {
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    //onCallBackListener回调
    private onCallBackListener mOnCallBackListener = null;

    /**
     * Used only when initLocation creates the client.
     */
    private final Context mContext;


    //利用接口回调的方式实现回调数据
    public interface onCallBackListener {
        /**
         * On failure longitude and latitude arrive as 0, address as an empty string, and
         * aMapLocation may be null, so implementations should branch on isSuccess.
         */
        void onCallBack(double longitude, double latitude, AMapLocation aMapLocation, boolean isSuccess, String address);
    }


    //构造函数
    public AmapLocationUtil(Context context) {
        mContext = context;
    }


    //初始化定位
    public void initLocation() throws Exception {

        //初始化client
        if (locationClient == null) {
            // The client is created once; later initLocation calls reuse it and only reapply a
            // freshly built option and the listener.
            locationClient = new AMapLocationClient(mContext);
        }

        //获取配置文件
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    public void setBackLocation() {
        //开启后台定位
        if (locationClient != null) {
            LogUtils.e(locationClient);
            // Passes the fixed id 2001 and a notification built from the application context; with
            // no client the call is a no-op.
            locationClient.enableBackgroundLocation(2001, locationUtil.buildNotification(ContextUtils.getCurApplication().getApplicationContext()));
        }
    }



    /**
     * 默认定位配置
     *
     * @return
     */
    private AMapLocationClientOption getDefaultOption() {
        // Only purpose and mode are set, so every other option keeps the library default.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        return mOption;
    }

    //经纬度,定位信息
    public static double longitude = 0;
    /**
     * Static, so shared by all instances: they hold the last successful fix, stay 0 until the
     * first one, and are left unchanged by failures.
     */
    public static double latitude = 0;


    //结果回调处理类,经纬度,定位信息处理类
    //所有信息包含在aMapLocation对应的类中,按需求获取
    AMapLocationListener locationListener=new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The builder starts with the failure header but is only logged in the error branch.
            StringBuilder msg = new StringBuilder();
            msg.append("定位失败\n");
            //可在其中解析定位的信息
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //解析获取定位结果
                    longitude = aMapLocation.getLongitude();
                    latitude = aMapLocation.getLatitude();
                    boolean isSuccess = true;
                    String address = aMapLocation.getAddress();

                    //回调
                    locationSuccess(longitude, latitude, isSuccess, aMapLocation, address);

                } else {

                    msg.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                    msg.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    msg.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                    LogUtils.e("---> 定位失败:" + msg.toString());

                    //回调 定位失败
                    LocationFarile(aMapLocation);
                }
            } else {
                //回调 定位失败
                LocationFarile(aMapLocation);
            }
        }
    };


    //定位失败处理方式
    private void LocationFarile(AMapLocation aMapLocation) {
        if (mOnCallBackListener != null) {
            // Failure always reports 0, 0, false and an empty address, whatever the error.
            mOnCallBackListener.onCallBack(0, 0, aMapLocation, false, "");
        }
    }

    //定位成功处理方式
    public void locationSuccess(double longitude, double latitude,
                                boolean isSuccess, AMapLocation aMapLocation, String address) {
        if (mOnCallBackListener != null) {
            mOnCallBackListener.onCallBack(longitude, latitude, aMapLocation, true, address);
        }
    }


    public void setOnCallBackListener(onCallBackListener mOnCallBackListener) {
        // Replaces any earlier listener; passing null silences both callbacks.
        this.mOnCallBackListener = mOnCallBackListener;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // Stopping before starting lets a repeated call act as a restart with the current option.
        if (locationClient != null) {
            // 停止连续定位
            locationClient.stopLocation();
            // 启动连继定位
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Calls the client without a null check, so initLocation must have run and destroyLocation
        // must not have cleared it.
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        if (locationClient != null) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Clearing both fields lets the next initLocation build a new client and option.
            locationClient = null;
            locationOption = null;
        }
    }

}

/*
 * Login screen for drivers: it takes a phone number and SMS code, and sends a login only after the
 * agreement box is ticked and an area code has been worked out from a one-shot AMap location. init
 * stores today's date, wires the click handlers and starts locating. The location listener fills
 * areaCode either straight from the fix or by reverse geocoding. A successful login runs a chain
 * of calls: loginResult saves tokens and ids to MMKV, then getDriverInfo saves the phone and ID
 * photo, then getAuthState picks the next screen. SMS codes are requested when an EventBus event
 * equal to "获取验证码" arrives, and getSmsResult reports the outcome.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.LoginContract;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.network.NetworkManager;
import com.galvania.yc.driver.presenter.LoginPresenter;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.face.FaceHomeActivity;
import com.galvania.yc.driver.ui.bean.FaceImageBean;
import com.galvania.yc.driver.ui.bean.LoginBean;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.ui.bean.authBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ConsoleConfig;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.mapUtil.GpsUtil;
import com.galvania.yc.driver.view.CustomCenterPopup;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own contract view and as the click listener for the login button, the code button,
 * the country-code picker and both agreement links; the agreement tick box has its own listener.
 */
public class LoginActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements View.OnClickListener, LoginContract.View {

    private TextView tvCode, tvSpinner;
    private EditText etPhone, etCode;
    private ImageView ivRead;
    /**
     * Flipped only by the ivRead click listener; the login click returns early while this is
     * false.
     */
    private boolean isRead = false;
    /**
     * Country-code prefix that is prepended to the phone number only for Utils.isMobile checks;
     * the login map sends the bare number. It is replaced when an entry is picked from the
     * cities_data list.
     */
    private String spCode = "+86";
    /**
     * Default MMKV store, assigned in init; every login callback below reads and writes through
     * it, so init must run first.
     */
    private MMKV kv;
    private AuthModel authModel;
    private MyInfoModel myInfoModel;
    private String access_token;
    private List<FaceImageBean> faceImageBeanList = new ArrayList<>();
    private ConsoleConfig consoleConfig;
    private BasePopupView popupView;
    private GeocodeSearch geocoderSearch;
    /**
     * Stays null until a location callback succeeds; while it is empty, login shows the permission
     * popup instead of sending a request.
     */
    private String areaCode;
    private AMapLocationClient mLocationClient;

    /**
     * The presenter gets this view, and its results come back through loginResult and
     * getSmsResult.
     */
    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public LoginContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Called by the base activity to set up the screen; it ends by starting the location request
     * that fills areaCode.
     */
    @Override
    public void init() {
        ImmersionBarUtil.setNoBar(this, false);
        kv = MMKV.defaultMMKV();
        //存储当天的日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Rewrites "today_time" as a yyyy-MM-dd string every time the screen is created.
        String format1 = format.format(new Date());
        kv.encode("today_time", format1);

        authModel = new AuthModel();
        myInfoModel = new MyInfoModel();

        tvCode = (TextView) findViewById(R.id.tv_code);
        ShadowLayout btnLogin = (ShadowLayout) findViewById(R.id.btn_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        ivRead = (ImageView) findViewById(R.id.iv_read);
        tvSpinner = (TextView) findViewById(R.id.tv_spinner);
        TextView tvAgreement1 = (TextView) findViewById(R.id.tv_agreement1);
        TextView tvAgreement2 = (TextView) findViewById(R.id.tv_agreement2);

        // Toggles the consent flag and swaps the tick icon so the image always matches isRead.
        ivRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRead) {
                    isRead = true;
                    ivRead.setImageResource(R.mipmap.yes_select);
                } else {
                    isRead = false;
                    ivRead.setImageResource(R.mipmap.no_select);
                }
            }
        });
        tvCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvAgreement1.setOnClickListener(this);
        tvAgreement2.setOnClickListener(this);
        tvSpinner.setOnClickListener(this);

        //根据定位来获取区号
        try {
            // GeocodeSearch and initLocation can throw checked exceptions; both are rethrown
            // unchecked, so a failure ends init instead of leaving the screen without a location
            // request.
            geocoderSearch = new GeocodeSearch(this);
            initLocation();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the GPS prompt comes back each time the user returns from
        // settings with GPS still off. The only button opens the GPS settings through GpsUtil.
        boolean open = GpsUtil.isOPen(this);
        if (!open) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("请打开GPS连接");
            builder.setMessage("为了方便您使用本软件，请先打开GPS");
            builder.setPositiveButton("设置", (dialog, which) -> {
                GpsUtil.openGPS(this);
            });
            builder.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the AMap client and nulls it so the listener gets no further callbacks after
        // the activity is gone.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Any earlier client is destroyed first, because this also runs again after location
     * permission is granted; without that, two clients would report into the same listener.
     */
    private void initLocation() throws Exception {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Together with the cache being off, this asks for a single fresh fix, so the listener is
        // expected to fire once per initLocation call.
        mLocationOption.setOnceLocation(true);//获取一次定位结果
        mLocationOption.setLocationCacheEnable(false);//关闭缓存机制
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(mAmapLocationListener);
        //启动定位
        mLocationClient.startLocation();
    }

    //定位回调
    AMapLocationListener mAmapLocationListener = new AMapLocationListener() {
        // Acts only on a fix with error code 0; failed or null fixes leave areaCode unchanged. A
        // fix that carries an adcode is used directly, and one without an adcode triggers an
        // asynchronous reverse geocode.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                LogUtils.e(aMapLocation.toStr());
                //errCode等于0代表定位成功
                if (aMapLocation.getErrorCode() == 0) {
                    if (TextUtils.isEmpty(aMapLocation.getAdCode())) {
                        LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // The reverse-geocode query covers a 200-metre radius around the fix and
                        // uses AMap coordinates, the same system the fix is in.
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                        //异步逆地理编码获取区域编码
                        geocoderSearch.getFromLocationAsyn(query);
                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                // A result that is not a success, or has no address, is dropped
                                // and areaCode stays null, so login keeps asking for permission.
                                if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                                    return;
                                }
                                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                String adCode = regeocodeAddress.getAdCode();
                                // Keeps the first four digits and zeroes the last two; for
                                // example, adcode "110105" becomes "1101" + "00" = "110100".
                                areaCode = adCode.substring(0, 4) + "00";
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                                String adcode = geocodeAddress.getAdcode();
                                areaCode = adcode.substring(0, 4) + "00";
                            }
                        });
                    } else {
                        String adCode = aMapLocation.getAdCode();
                        // Same truncation as the geocode path; "440305" becomes "440300".
                        areaCode = adCode.substring(0, 4) + "00";
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id within ButtonUtils' interval are ignored, so one tap
        // cannot send two logins or open two popups.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // The checks run in a fixed order: network, empty phone, phone format with prefix,
                // empty code, consent, then area code. The first one that fails shows its toast
                // and stops the login.
                if (!NetworkManager.isNetConnected(this)) {
                    Toaster.showLong("网络连接失败,请检查网络");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toaster.showLong("请填写手机号");
                    return;
                }
                if (!Utils.isMobile(spCode + phone)) {
                    Toaster.showLong("请填写正确手机号和区号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toaster.showLong("请输入验证码");
                    return;
                }
                if (!isRead) {
                    Toaster.showLong("请阅读并同意协议");
                    return;
                }
                if (TextUtils.isEmpty(areaCode)) {
                    // Confirming the popup calls requestPermissions, which restarts location. This
                    // login is not retried, so the user has to tap login again once areaCode has
                    // arrived.
                    popupView = new XPopup.Builder(this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                            .asConfirm("请允许使用定位权限", "为了提供更贴近您的本地信息及您所在区域的信息服务。我们需要获取您设备定位权限的所在区域信息",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            requestPermissions();
                                        }
                                    }).show();
                    return;
                }
                // The server request carries the trimmed code and phone, the derived area code and
                // grant_type "sms_code"; the country prefix is not included.
                HashMap<String, String> map = new HashMap<>();
                map.put("code", code);
                map.put("area_code", areaCode);
                map.put("grant_type", "sms_code");
                map.put("mobile", phone);
                getPresenter().goLogin(map, true, false);
                break;
            case R.id.tv_code:
                String mPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    Toaster.showLong("请填写手机号");
                    return;
                }
                // Same phone checks as login, but without the network check, before the code popup
                // opens; the popup is given tvCode.
                if (!Utils.isMobile(spCode + mPhone)) {
                    Toaster.showLong("请填写正确手机号和区号");
                    return;
                }

                CustomCenterPopup customPopup = new CustomCenterPopup(this);
                customPopup.setView(tvCode);
                new XPopup.Builder(this)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(customPopup)
                        .show();
                break;
            case R.id.tv_spinner:
                new XPopup.Builder(this)
                        .atView(tvSpinner)
                        .asAttachList(getResources().getStringArray(R.array.cities_data), null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The picked list text becomes both the validation prefix
                                        // and the spinner label.
                                        spCode = text;
                                        tvSpinner.setText(text);
                                    }
                                }).show();
                break;
            case R.id.tv_agreement1:
                Intent intent1 = new Intent(this, MyWebviewActivity.class);
                // Each agreement link sends a relative path in the "url" extra; the two paths
                // differ only in the code parameter.
                intent1.putExtra("url", "/rich-text?code=DriverAgreement&platform=0");
                startActivity(intent1);
                break;
            case R.id.tv_agreement2:
                Intent intent2 = new Intent(this, MyWebviewActivity.class);
                intent2.putExtra("url", "/rich-text?code=DriverPrivacyPolicy&platform=0");
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    private void requestPermissions() {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Location restarts only when every requested permission is granted; a
                        // partial grant shows a toast and leaves areaCode empty.
                        if (!all) {
                            Toaster.showLong("获取部分权限成功，但部分权限未正常授予");
                            return;
                        } else {
                            try {
                                // A new GeocodeSearch is built before initLocation restarts the
                                // one-shot fix, and errors are rethrown unchecked as in init.
                                geocoderSearch = new GeocodeSearch(LoginActivity.this);
                                initLocation();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // After a permanent denial the request can no longer be shown, so the app
                        // opens its system permission page instead.
                        if (never) {
                            Toaster.showLong("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(LoginActivity.this, permissions);
                        } else {
                            Toaster.showLong("设置失败");
                        }
                    }
                });
    }

    private void isChecked() {
        boolean open = GpsUtil.isOPen(this);
        if (!open) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("请打开GPS连接");
            builder.setMessage("为了方便您使用本软件，请先打开GPS");
            builder.setPositiveButton("设置", (dialog, which) -> {
                GpsUtil.openGPS(this);
            });
            builder.show();
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // The presenter uses this transformer so its requests are tied to this activity's
        // lifecycle.
        return bindToLifecycle();
    }

    /**
     * Last step of the login chain. It uses the token saved by loginResult and the mobilePhone
     * saved by getDriverInfo to decide which screen comes next.
     */
    private void getAuthState() {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverState(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // No certification record, or any certify state other than 1, leads to
                    // JoinTypeActivity and closes this screen.
                    if (response.getData() == null) {//不存在认证信息
                        startActivity(new Intent(LoginActivity.this, JoinTypeActivity.class));
                        finish();
                    } else {
                        // Certify state 1 opens either MainActivity or FaceHomeActivity. Unlike
                        // the other branches, this one does not call finish().
                        if (((authBean) response.getData()).getCertifyState() == 1) {//已认证通过
                            //指定账号直接进入主页，其余进入人脸识别
                            if ("13000000000".equals(kv.decodeString("mobilePhone"))) {
                                kv.encode("isLogin", true);
                                kv.encode("isLoginGo", 1);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            } else {
                                startActivity(new Intent(LoginActivity.this, FaceHomeActivity.class));
                            }
                        } else {
                            //重新进入认证接单页面
                            startActivity(new Intent(LoginActivity.this, JoinTypeActivity.class));
                            finish();
                        }
                    }
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // A 401 error gives no toast here; every other error code shows its message.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }


    /**
     * Receives any posted object on the main thread. Only an object equal to the string "获取验证码"
     * sends an SMS request, and that request uses the raw phone text: not trimmed and without the
     * prefix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object o) {
        if (o.equals("获取验证码")) {
            HashMap<String, String> mMap = new HashMap<>();
            mMap.put("phoneNumber", etPhone.getText().toString());
            getPresenter().getSmsCode(mMap, false, false);
        }
    }

    @Override
    public void loginResult(BaseResponse<LoginBean> data) {
        // A null response is ignored without a message; a response that is not OK shows the server
        // message.
        if (data != null) {
            if (data.isOk()) {
                // A random int is passed as the JPush request sequence, and the user id becomes
                // the push alias.
                int alias = new Random().nextInt();
                JPushInterface.setAlias(this, alias, data.getData().getUserId());
                // The token must be saved before getDriverInfo runs, because that method and
                // getAuthState read "token" back from MMKV rather than receiving it.
                kv.encode("token", data.getData().getAccess_token());
                kv.encode("rToken", data.getData().getRefresh_token());
                kv.encode("userId", data.getData().getUserId());
                SharePreferenceUtil.setString(LoginActivity.this, "driverId", data.getData().getUserId());
                kv.encode("userName", data.getData().getUsername());
                kv.encode("terminalId", data.getData().getTerminalId());
                kv.encode("companyId", data.getData().getCompanyId());
                Log.d("获取companyId====", "getDataOrderList: " + data.getData().getCompanyId());
                // String.valueOf turns a null company name into the text "null" instead of storing
                // nothing.
                kv.encode("companyName", String.valueOf(data.getData().getCompanyName()));
                getDriverInfo();
            } else {
                Toaster.showLong(data.getMsg());
            }
        }
    }

    /**
     * Middle step of the chain, between loginResult and getAuthState. It saves profile fields that
     * getAuthState relies on.
     */
    private void getDriverInfo() {
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getPersonalInfo(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // mobilePhone is written before getAuthState is called, and getAuthState
                    // compares it against the literal that lets a user skip face verification.
                    kv.encode("mobilePhone", ((MyInfoBean) response.getData()).getMobilephone());
                    if (((MyInfoBean) response.getData()).getIdentityPhoto() != null) {
                        // When an identity photo exists, its path is joined to Api.baseFileUrl and
                        // saved as "IdCardPhoto". Both branches then call getAuthState; they
                        // differ only in whether IdCardPhoto is written.
                        kv.encode("IdCardPhoto", Api.baseFileUrl + ((MyInfoBean) response.getData()).getIdentityPhoto());
                        getAuthState();
                    } else {
                        getAuthState();
                    }
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    @Override
    public void getSmsResult(BaseResponse<Object> data) {
        if (data != null) {
            if (data.isOk()) {
                Toaster.showLong("发送成功！");
            } else {
                Toaster.showLong(data.getMsg());
            }
        }
    }

}

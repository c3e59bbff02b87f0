/*
 * Safety screen for a driver on an order: it shows whether trip audio recording is allowed, lets
 * the driver request it, opens the emergency contact editor, and raises an alarm. An alarm posts a
 * record with the order id and the last stored address and coordinates, then opens the phone
 * dialer with 110. init creates the models and finds the views. onResume runs getSelectEmergency
 * on every resume, which depends on init having set myInfoModel and tvSetting. Because of this,
 * the "set / not set" label refreshes after the driver returns from AddEmergencyActivity.
 */
package com.galvania.yc.driver.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.SelectEmergencyBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

/**
 * describe：安全中心
 */
public class SafetyCenterActivity extends BaseActivity implements View.OnClickListener {


    private ShadowLayout slEmergencyContact;
    /**
     * Written only by getSelectEmergency, and only when the response is ok.
     */
    private TextView tvSetting;

    /**
     * Comes from the "orderId" intent extra. If the extra is missing this is null, and null is
     * sent as orderId in the alarm record.
     */
    private String OrderId;

    private OrderModel orderModel;
    private MyInfoModel myInfoModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safety_center;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetched on each resume, not only once in init, so changes made on the emergency
        // contact screen are reflected.
        getSelectEmergency();

    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        orderModel = new OrderModel();
        myInfoModel = new MyInfoModel();
        ShadowLayout slShareTrip = findViewById(R.id.sl_share_trip);
        ShadowLayout slPoliceTrip = findViewById(R.id.sl_police_trip);
        LinearLayout llStartAudio = findViewById(R.id.ll_start_audio);
        TextView tvSafeAudio = findViewById(R.id.tv_safe_audio);
        LinearLayout llStartAudio1 = findViewById(R.id.ll_start_audio1);
        slPoliceTrip.setOnClickListener(this);
        slShareTrip.setOnClickListener(this);
        llStartAudio.setOnClickListener(this);
        llStartAudio1.setOnClickListener(this);
        OrderId = getIntent().getStringExtra("orderId");
        //判断权限
        if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            tvSafeAudio.setText("未授权");
        } else {
            tvSafeAudio.setText("保护中");
        }

        slEmergencyContact = findViewById(R.id.sl_emergency_contact);
        tvSetting = findViewById(R.id.tv_setting);
        slEmergencyContact.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.sl_share_trip://分享行程
                break;
            case R.id.sl_police_trip://报警
                addBailoutRecord();
                break;
            case R.id.sl_emergency_contact://紧急联系人
                // Opens the editor. The status label updates when onResume runs after returning.
                startActivity(new Intent(this, AddEmergencyActivity.class));
                break;
            case R.id.ll_start_audio:
            // Both audio rows share one handler: request the permission if it is missing,
            // otherwise just confirm it is on.
            case R.id.ll_start_audio1:
                if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                    getPermission();
                } else {
                    Toaster.showLong("行程录音已启用");
                }
                break;
        }
    }


    private void getPermission() {
        //获取权限
        XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The label is found again here because tvSafeAudio is a local in init. It changes
                // only when all requested permissions were granted.
                if (all) {
                    ((TextView) findViewById(R.id.tv_safe_audio)).setText("保护中");
                    Toaster.showLong("已开启");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                Toaster.showLong("开启失败，请同意权限");
                // When never is true, the permission is permanently denied, and the app's system
                // permission settings page is opened instead.
                if (never) {
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(SafetyCenterActivity.this, permissions);
                } else {
                    Toaster.showLong("开启失败，请同意权限");
                }
            }
        });
    }


    /**
     * 司机添加报警记录
     */
    private void addBailoutRecord() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", OrderId);
        // Address and coordinates are the last values saved in MMKV under "address", "lat" and
        // "lng", not a fresh location fix. Doubles are turned into text by concatenation, for
        // example 31.2 becomes "31.2".
        params.put("policeAddress", MMKV.defaultMMKV().decodeString("address"));
        params.put("policeAddressLat", MMKV.defaultMMKV().decodeDouble("lat") + "");//纬度
        params.put("policeAddressLon", MMKV.defaultMMKV().decodeDouble("lng") + "");//经度

        // The record is best-effort: whether or not the server accepts it, onNext only logs the
        // outcome and then opens the dialer.
        orderModel.addBailoutRecord(this, token, params, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<String> baseResponse = (BaseResponse<String>) o;
                if (baseResponse.isOk()) {//请求成功
                    LogUtils.e("报警记录添加成功");
                } else {
                    LogUtils.e(baseResponse.getMsg());
                }
                //拨打报警电话110
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "110"));
                startActivity(intent);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 error skips the dialer as well as the log, so in that case no dial screen
                // appears.
                if (responeThrowable.code != 401) {
                    LogUtils.e(responeThrowable.message);
                    //拨打报警电话110
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "110"));
                    startActivity(intent);
                }
            }
        });
    }

    //获取选择的紧急联系人
    private void getSelectEmergency() {
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getDriverEmergencyContact(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<SelectEmergencyBean> baseResponse = (BaseResponse<SelectEmergencyBean>) o;
                if (baseResponse.isOk()) {//请求成功
                    // The label shows "已设置" only when both name and mobile are non-null. A
                    // response that is not ok leaves the label unchanged.
                    if (baseResponse.getData().getEmergencyContactsName() != null && baseResponse.getData().getEmergencyContactsMobile() != null) {
                        //已设置
                        tvSetting.setText("已设置");
                    } else {
                        //未设置
                        tvSetting.setText("未设置");
                    }

                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // 401 errors are silent; other errors show their message as a toast.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}

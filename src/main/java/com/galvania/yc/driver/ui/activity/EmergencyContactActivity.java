/*
 * Lets the driver enter or change an emergency contact's name and mobile number. init pre-fills
 * both fields from intent extras when both extras are non-empty. onClick checks the input and
 * passes it to getSubmit, which sends the update with the stored token and user id. After a
 * successful response the screen closes one second later.
 */
package com.galvania.yc.driver.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * 紧急联系人界面
 */
public class EmergencyContactActivity extends BaseActivity implements View.OnClickListener {
    private EditText etEmergencyContactName;

    private EditText etEmergencyContactPhone;

    private ShadowLayout btnSubmit;

    private MyInfoModel myInfoModel;

    /**
     * Used only when checking the number with Utils.isMobile; the number that is sent has no
     * prefix.
     */
    private String spCode = "+86";

    private String emergencyContactName;

    private String emergencyContactPhone;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    public void init() {
        //设置状态栏图标为深色和设置状态栏透明
        ImmersionBarUtil.setWhiteBar(this);

        myInfoModel = new MyInfoModel();

        // Either extra may be missing, and the fields are then left empty.
        emergencyContactName = getIntent().getStringExtra("emergencyContactName");
        emergencyContactPhone = getIntent().getStringExtra("emergencyContactPhone");
        btnSubmit = findViewById(R.id.btn_submit);
        etEmergencyContactName = findViewById(R.id.et_emergency_contact_name);
        etEmergencyContactPhone = findViewById(R.id.et_emergency_contact_phone);

        btnSubmit.setOnClickListener(this);

        // The fields are filled only when both the name and the phone are present, so having only
        // one of them fills neither field.
        if (!Utils.isStrEmpty(emergencyContactName) && !Utils.isStrEmpty(emergencyContactPhone)) {
            etEmergencyContactName.setText("" + emergencyContactName);
            etEmergencyContactPhone.setText("" + emergencyContactPhone);
        }
    }

    @Override
    public void onClick(View v) {
        //防止快速重复点击
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        if (v.getId() == R.id.btn_submit) {
            //名称
            String emergencyContactsName = etEmergencyContactName.getText().toString();
            // An empty name, or one of only spaces, is rejected.
            if (emergencyContactsName.trim().equals("")) {
                Toaster.showLong("请输入联系人姓名！");
                return;
            }

            //手机号
            //请输入电话号码
            if (TextUtils.isEmpty(etEmergencyContactPhone.getText().toString().trim())) {
                Toaster.showLong("请填写手机号");
                return;
            }
            //验证输入的手机号
            if (!Utils.isMobile(spCode + etEmergencyContactPhone.getText().toString().trim())) {
                Toaster.showLong("请填写正确手机号");
                return;
            }

            // The name is sent as typed; the phone is sent trimmed and without the prefix.
            getSubmit(etEmergencyContactName.getText().toString(), etEmergencyContactPhone.getText().toString().trim());
        }
    }

    /**
     * Builds the request map from the two values passed in and the userId stored in MMKV. The
     * request is bound to the activity lifecycle.
     */
    private void getSubmit(String emergencyContactName, String emergencyContactPhone) {
        String token = MMKV.defaultMMKV().decodeString("token"); //获取token
        String userId = MMKV.defaultMMKV().decodeString("userId"); //获取id
        HashMap<String, String> map = new HashMap<>();
        map.put("emergencyContactsName", emergencyContactName);
        map.put("emergencyContactsMobile", emergencyContactPhone);
        map.put("userId", userId);
        myInfoModel.updateDriverEmergencyContacts(this, token, map, false, false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object result) {
                BaseResponse b = (BaseResponse) result;
                // When the response is not ok, nothing is shown and the screen stays open for
                // another try.
                if (b.isOk()) {
                    Toaster.showLong("提交成功");
                    // The handler waits one second, so the success toast is seen before finish
                    // closes the screen.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000); // 延迟1000毫秒（1秒）后执行
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                //401不吐司错误信息
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }
}

/*
 * Lets a driver permanently delete their account using a phone number and an SMS code. Taps on the
 * get-code button and the submit button both pass a fast-double-click guard and phone validation.
 * A code request starts a countdown on success. Submit also needs a code and an explicit
 * confirmation before delDriverInfo sends the request with the stored token. A successful deletion
 * wipes the default MMKV store and restarts at the login screen in a fresh task, and both requests
 * go through one MyInfoModel bound to this activity's lifecycle.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.CountDownTimerUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * 注销
 */
public class LogOffActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etNumber;
    private ShadowLayout slGetCode;
    private TextView tvGetCode;
    /**
     * Created in init and used for both the code request and the deletion request, so init must
     * run before any click is handled.
     */
    private MyInfoModel myInfoModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_off;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        myInfoModel = new MyInfoModel();

        etPhone = findViewById(R.id.et_phone);
        etNumber = findViewById(R.id.et_number);
        slGetCode = findViewById(R.id.sl_get_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        ShadowLayout btnSubmit = findViewById(R.id.btn_submit);

        slGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * 点击事件统一处理方法
     *
     * @param v 当前View
     */
    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id inside the guard's window are dropped, which keeps one
        // tap from sending two requests.
        if (ButtonUtils.getInstance().isFastDoubleClick(LogOffActivity.this, v.getId())) {
            return;
        }

        switch (v.getId()) {
            // 获取验证码
            case R.id.sl_get_code:
                String mPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    Toaster.showLong("请填写手机号");
                    return;
                }

                // Utils.isMobile is given the entry with +86 prepended, so the field holds the
                // number without a country code.
                if (!Utils.isMobile("+86" + mPhone)) {
                    Toaster.showLong("请填写正确手机号");
                    return;
                }

                getSmsCode(mPhone);
                break;
            // 提交
            case R.id.btn_submit:
                // Declared final so the confirmation callback captures the values read at the
                // moment of the tap.
                final String phone = etPhone.getText().toString().trim();
                final String code = etNumber.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    Toaster.showLong("请填写手机号");
                    return;
                }

                if (!Utils.isMobile("+86" + phone)) {
                    Toaster.showLong("请填写正确手机号");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    Toaster.showLong("请填写验证码");
                    return;
                }

                // Deletion runs only from onConfirm; dismissing the dialog sends nothing.
                new XPopup.Builder(this)
                        .asConfirm("提示", "确认要永久注销此账号吗？",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        delDriverInfo(phone, code);
                                    }
                                })

                        .show();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        // The phone goes under the key phoneNumber here, but under mobile in delDriverInfo.
        map.put("phoneNumber", phone);

        myInfoModel.getSmsCode(this, map, true, false, bindToLifecycle(), new ObserverResponseListener() {

            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    // The countdown starts only when the server reports success, and it is given
                    // the button and its label together with 60000 and 1000.
                    new CountDownTimerUtils(slGetCode, tvGetCode, 60000, 1000).start();
                    Toaster.showLong("发送成功！");
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 error shows no toast here; any other error shows its message.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    /**
     * 注销
     */
    private void delDriverInfo(String phone, String code) {
        // The token is read from MMKV when the call is made and is passed separately from the form
        // map.
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verificationCode", code);

        myInfoModel.delDriverInfo(this, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {

            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    Toaster.showLong("注销成功，请重新登录！");
                    // Cleared before the login screen is started, so stored values such as the
                    // token are gone by the time it opens.
                    MMKV.defaultMMKV().clearAll();

                    Intent intent = new Intent(LogOffActivity.this, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes every activity in the current
                    // task, this one included, so Back cannot return into the deleted account.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }
}

/*
 * Lets the driver replace the account's phone number in two steps. The get-code button checks the
 * typed number and asks MyInfoModel to send an SMS code. The submit button checks the number and
 * the code and sends both to MyInfoModel.updateDriverMobile. A successful send starts a 60-second
 * countdown on the get-code button, and a successful change wipes the default MMKV store and
 * restarts at LoginActivity in a fresh task. No presenter or contract view is used: both requests
 * go straight through a MyInfoModel built in init, so init must run before any click is handled.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.galvania.yc.driver.utils.CountDownTimerUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {


    private MyInfoModel myInfoModel;
    private EditText etPhone;
    private EditText etNumber;
    private ShadowLayout slGetCode;
    private TextView tvGetCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        myInfoModel = new MyInfoModel();

        // The current number comes from the launching intent's "phone" extra; if that extra is
        // absent, the label shows the text null, because string concatenation renders a null
        // reference that way.
        String phone = getIntent().getStringExtra("phone");
        etPhone = findViewById(R.id.et_phone);
        etNumber = findViewById(R.id.et_number);
        ShadowLayout slModifySubmit = findViewById(R.id.btn_submit);
        slGetCode = findViewById(R.id.sl_get_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        TextView tvPhone = findViewById(R.id.tv_now_phone);

        // Only the get-code and submit views get this listener, so onClick only ever sees these
        // two ids.
        slGetCode.setOnClickListener(this);
        slModifySubmit.setOnClickListener(this);

        tvPhone.setText("当前手机号：" + phone);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


    //获取验证码
   private void getSmsCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNumber", phone);
        // The request is bound to this activity's lifecycle through bindToLifecycle, and its
        // result arrives as a raw Object that is cast to BaseResponse.
        myInfoModel.getSmsCode(this, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    //发送成功开始计时
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(slGetCode, tvGetCode, 60000, 1000);
                    countDownTimerUtils.start();
                    Toaster.showLong("发送成功！");
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // A 401 failure produces no toast here; every other failure shows its message.
                if (e.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }


    /**
     * 修改手机号
     */
    private void modifyPhone(String phone, String number) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verificationCode", number);
        myInfoModel.updateDriverMobile(this, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    Toaster.showLong("修改成功，请重新登录！");
                    // Clearing all keys drops the token along with every other stored value, which
                    // is why the user is sent back to log in.
                    MMKV.defaultMMKV().clearAll();
                    Intent intent = new Intent(ModifyPhoneActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the existing task, so back cannot
                    // return to this screen or any earlier one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (e.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // A click that ButtonUtils reports as a fast repeat on the same view id is dropped before
        // any validation or request.
        if (ButtonUtils.getInstance().isFastDoubleClick(ModifyPhoneActivity.this, view.getId())) return;
        switch (view.getId()) {
            case R.id.btn_submit:
                String phone = etPhone.getText().toString().trim();
                String number = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toaster.showLong("请填写手机号");
                    return;
                }
                // The typed digits are validated with a +86 prefix, so 13800000000 is checked as
                // +8613800000000; the prefix is not sent with the request.
                if (!Utils.isMobile("+86" + phone)) {
                    Toaster.showLong("请填写正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(number)) {
                    Toaster.showLong("请填写验证码");
                    return;
                }
                // The verification code is only checked for being non-empty, not for length or
                // format.
                modifyPhone(phone, number);
                break;
            case R.id.sl_get_code:
                // The same phone checks as submit, in the same order, but no code is needed before
                // requesting one.
                String number1 = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(number1)) {
                    Toaster.showLong("请填写手机号");
                    return;
                }
                if (!Utils.isMobile("+86" + number1)) {
                    Toaster.showLong("请填写正确手机号");
                    return;
                }
                getSmsCode(number1);
                break;

        }
    }


}

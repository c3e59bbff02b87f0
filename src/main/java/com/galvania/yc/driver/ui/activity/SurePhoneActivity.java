/*
 * Checks the passenger's phone number against the order. init takes the OrderBean from the "bean"
 * intent extra and opens the keyboard on a split digit field. When the field reports a finished,
 * non-empty entry, it shows a wait dialog and calls submitPhone with the order id and the typed
 * number. A success toasts and posts a sticky EventBus string. A rejection whose message contains
 * "取消" speaks the cancel voice prompt and shows a blocking popup that returns the driver to
 * MainActivity. Any other failure clears the field for another try.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.al.open.OnInputListener;
import com.al.open.SplitEditTextView;
import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.ActivityManagerUtil;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.KeyBoardUtil;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.VoiceTextUtil;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认乘客手机号页面
 */
public class SurePhoneActivity extends BaseActivity {
    /**
     * Supplies only the order id for the check, and arrives from the caller as a Serializable
     * extra.
     */
    private OrderBean orderBean;
    private OrderModel orderModel;

    private MaterialToolbar titleBar;

    private SplitEditTextView splitEdit1;

    /**
     * Created anew for each finished entry and closed on failure or in onDestroy.
     */
    private WaitDialog waitDialog;

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        orderModel = new OrderModel<>();
        orderBean = (OrderBean) getIntent().getSerializableExtra("bean");

        titleBar = findViewById(R.id.titleBar);

        splitEdit1 = findViewById(R.id.splitEdit1);

        // The keyboard opens right away, so the driver can start typing without tapping the field.
        KeyBoardUtil.showSoftInput(this, splitEdit1);
        splitEdit1.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputChanged(String s) {

            }

            @Override
            public void onInputFinished(String s) {
                // An empty finished entry starts no request and no dialog.
                if (!TextUtils.isEmpty(s)) {
                    waitDialog = new WaitDialog(SurePhoneActivity.this, R.style.MyDialogStyle);
                    waitDialog.setMessage("加载中...");
                    waitDialog.show();
                    submitPhone(s);
                }
            }
        });
    }

    private void submitPhone(String userPhone) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("orderId", String.valueOf(orderBean.getId()));
        mMap.put("userPhone", userPhone);

        // Results arrive on the listener, and the request is bound to this activity's lifecycle.
        orderModel.confirmUserInfo(
                this,
                token,
                mMap,
                false,
                false,
                bindToLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object result) {
                        BaseResponse response = (BaseResponse) result;
                        if (response.isOk()) {
                            Toaster.showLong("验证正确！");
                            // postSticky keeps the last event of this type in EventBus, so a
                            // subscriber registered later still receives "已确认手机号".
                            EventBus.getDefault().postSticky("已确认手机号");
                        } else {
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }

                            // A rejection counts as a cancelled order when its message contains
                            // "取消", and this is checked before the generic toast path.
                            if (response.getMsg().contains("取消")) {
                                SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("cancel_order"));

                                // The popup cannot be dismissed by Back or an outside touch, so
                                // the driver has to press "返回". Because of the empty cancel text
                                // and the trailing true, asConfirm shows only that confirm button.
                                new XPopup.Builder(SurePhoneActivity.this)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .hasBlurBg(true)
                                        .isDestroyOnDismiss(true)
                                        .asConfirm("提示", "乘客已取消订单，请返回继续听单", "", "返回", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // finishAllActivity is called with MainActivity
                                                        // before MainActivity is started, sending the driver
                                                        // back to continue taking orders as the popup text
                                                        // asks.
                                                        ActivityManagerUtil.getInstance().finishAllActivity(MainActivity.class);
                                                        startActivity(new Intent(SurePhoneActivity.this, MainActivity.class));
                                                    }
                                                }, null,
                                                true)
                                        .show();

                                // Returning here skips clearing the field and the toast.
                                return;
                            }

                            // Any other rejection clears the digits so the number can be entered
                            // again, then shows the server message.
                            splitEdit1.setText("");
                            Toaster.showLong(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        // The dialog is closed first on every error, including 401.
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }

                        // A 401 shows nothing further and leaves the field untouched.
                        if (throwable.code != 401) {
                            // Only a 400 whose message contains "取消" takes the cancelled-order
                            // path, as in onNext; other codes clear the field and toast.
                            if (throwable.code == 400) {
                                if (throwable.message.contains("取消")) {
                                    SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("cancel_order"));

                                    new XPopup.Builder(SurePhoneActivity.this)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .hasBlurBg(true)
                                            .isDestroyOnDismiss(true)
                                            .asConfirm("提示", "乘客已取消订单，请返回继续听单", "", "返回", new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            ActivityManagerUtil.getInstance().finishAllActivity(MainActivity.class);
                                                            startActivity(new Intent(SurePhoneActivity.this, MainActivity.class));
                                                        }
                                                    }, null,
                                                    true)
                                            .show();

                                    return;
                                }
                            }

                            splitEdit1.setText("");
                            Toaster.showLong(throwable.message);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This also covers the success path, where nothing else dismisses the dialog and the page
        // stays open.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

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
        return R.layout.activity_sure_phone;
    }
}

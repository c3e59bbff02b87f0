/*
 * Trip-finished screen: it shows the fare from the launching intent with a rolling number
 * animation, and opens fee details for the order passed in. Three option cards each flip between a
 * selected and a normal look when tapped. The "rest" button first asks the server for the driver's
 * processing order and only requests going offline when that check allows it. The offline result
 * updates the stored carStatus in MMKV, and on success it announces the change by voice and a
 * sticky EventBus event before returning to MainActivity. The confirm button returns to
 * MainActivity directly.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.HomeModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.ProcessingOrderBean;
import com.galvania.yc.driver.utils.ActivityManagerUtil;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.VoiceTextUtil;
import com.galvania.yc.driver.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @desction: 行程到达目的地
 */
public class TripEndActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llMoney;
    private TickerView tvMoney;
    private TextView tvKefu;
    private ShadowLayout slTs;
    private ShadowLayout slBb;
    private ShadowLayout slJw;
    private ShadowLayout slSleep;
    private ShadowLayout slSure;
    /**
     * Toggle states for the three option cards: 1 means selected and 2 means normal; all three
     * start at 2, matching the normal look.
     */
    private int type1 = 2;
    private int type2 = 2;
    private int type3 = 2;
    private String orderId;
    private HomeModel homeModel;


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
        return R.layout.activity_trip_end;
    }


    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        homeModel = new HomeModel();
        // orderId is kept for the fee-details screen; money is only used for the fare display
        // below.
        orderId = getIntent().getStringExtra("orderId");
        String money = getIntent().getStringExtra("money");
        llMoney = (LinearLayout) findViewById(R.id.ll_money);
        tvMoney = (TickerView) findViewById(R.id.tv_money);
        tvKefu = (TextView) findViewById(R.id.tv_kefu);
        slTs = (ShadowLayout) findViewById(R.id.sl_ts);
        slBb = (ShadowLayout) findViewById(R.id.sl_bb);
        slJw = (ShadowLayout) findViewById(R.id.sl_jw);
        slSleep = (ShadowLayout) findViewById(R.id.sl_sleep);
        slSure = (ShadowLayout) findViewById(R.id.sl_sure);

        llMoney.setOnClickListener(this);
        tvKefu.setOnClickListener(this);

        // The ticker needs a character list before setText; with the number list, digit changes
        // roll, and true animates from the previous value.
        tvMoney.setCharacterLists(TickerUtils.provideNumberList());
        tvMoney.setText(money, true);
        slTs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap alternates the state, for example 2 → 1 → 2, and setBg repaints the
                // card to match.
                if (type1 == 1) {
                    type1 = 2;
                } else {
                    type1 = 1;
                }
                setBg(type1, slTs);
            }
        });
        slBb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type2 == 1) {
                    type2 = 2;
                } else {
                    type2 = 1;
                }
                setBg(type2, slBb);
            }
        });
        slJw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type3 == 1) {
                    type3 = 2;
                } else {
                    type3 = 1;
                }
                setBg(type3, slJw);
            }
        });
        slSleep.setOnClickListener(this);
        slSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are debounced per view id, so a fast second tap on the same control is ignored.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            switch (view.getId()) {
                case R.id.ll_money://费用明细
                    Intent intent = new Intent(this, FeeDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    break;
                case R.id.sl_sleep://去休息
                    getProcessingOrder();
                    break;
                case R.id.sl_sure:
                    // finishAllActivity is called with MainActivity.class before a new
                    // MainActivity is started, the same sequence used after a successful offline
                    // request.
                    ActivityManagerUtil.getInstance().finishAllActivity(MainActivity.class);
                    startActivity(new Intent(TripEndActivity.this, MainActivity.class));
                    break;
            }
        }
    }

    /**
     * Going offline depends on the processing-order reply. Null data goes offline. Order type 1 or
     * 2 goes offline unless carStatus is 2, which shows an in-progress toast instead. Any other
     * order type does nothing. A non-ok reply or a non-401 error shows a toast asking the driver
     * to check for an in-progress order.
     */
    private void getProcessingOrder() {
        String token = MMKV.defaultMMKV().decodeString("token");
        homeModel.getProcessingOrder(this, token, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object baseResponse) {
                BaseResponse response = (BaseResponse) baseResponse;
                if (response.isOk()) {
                    if (response.getData() != null) {
                        // Push notifications are cleared only when the server returned order data,
                        // whatever the order type.
                        JPushInterface.clearAllNotifications(ContextUtils.getCurApplication().getApplicationContext());
                        if (((ProcessingOrderBean) response.getData()).getOrderType() == 1 || ((ProcessingOrderBean) response.getData()).getOrderType() == 2) {
                            if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                                Toaster.showLong("您当前有进行中的订单");
                            } else {
                                setCarStateOff();
                            }
                        }
                    } else {
                        setCarStateOff();
                    }
                } else {
                    Toaster.showLong("请检查是否有进行中订单");
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Errors with code 401 get no toast here.
                if (responeThrowable.code != 401) {
                    Toaster.showLong("请检查是否有进行中订单");
                }
            }
        });
    }

    /**
     * 设置为下班状态
     */
    private void setCarStateOff() {
        // The request sends onlineState "0" with the stored userId as driverId, authenticated by
        // the stored token.
        String token = MMKV.defaultMMKV().decodeString("token");
        String userId = MMKV.defaultMMKV().decodeString("userId");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("onlineState", "0");
        hashMap.put("driverId", userId);
        homeModel.driverOnlineStateOff(this, token, hashMap, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object baseResponse) {
                BaseResponse response = (BaseResponse) baseResponse;
                if (response.isOk()) {
                    // carStatus becomes 1 only after the server accepts the change, so later
                    // checks in getProcessingOrder see the driver as offline.
                    MMKV.defaultMMKV().encode("carStatus", 1);
                    SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("stop"));
                    // Posting sticky means subscribers that register after this post still receive
                    // the "未出车" string.
                    EventBus.getDefault().postSticky("未出车");
                    ActivityManagerUtil.getInstance().finishAllActivity(MainActivity.class);
                    startActivity(new Intent(TripEndActivity.this, MainActivity.class));
                } else {
                    // A rejected request stores carStatus 2 and shows the server message; a
                    // non-401 error does the same with the error message.
                    MMKV.defaultMMKV().encode("carStatus", 2);
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (responeThrowable.code != 401) {
                    MMKV.defaultMMKV().encode("carStatus", 2);
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    /**
     * 设置背景
     *
     * @param type
     * @param shadowLayout
     */
    private void setBg(int type, ShadowLayout shadowLayout) {
        // Type 1 gives a teal 1dp stroke on a pale green background, type 2 a light grey stroke
        // and background; any other value leaves the card unchanged.
        if (type == 1) {//选中
            shadowLayout.setStrokeColor(Color.parseColor("#1ABC9C"));
            shadowLayout.setStrokeWidth(Utils.dp2px(1));
            shadowLayout.setLayoutBackground(Color.parseColor("#F4FFFD"));
        } else if (type == 2) {//正常
            shadowLayout.setStrokeColor(Color.parseColor("#F8F8F8"));
            shadowLayout.setStrokeWidth(Utils.dp2px(1));
            shadowLayout.setLayoutBackground(Color.parseColor("#F8F8F8"));
        }
    }
}

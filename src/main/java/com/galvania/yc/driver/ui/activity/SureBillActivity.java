/*
 * Confirms a finished trip's bill. init reads the order id from the intent and calls getOrderInfo,
 * which stores the returned OrderBean and shows the commission label and the driver income in an
 * animated ticker. Tapping the pay button runs submitBill. submitBill depends on that stored bean,
 * sends any highway, bridge and parking fees the driver typed, and on success adds them to the
 * ticker's amount and hands the total to TripEndActivity. Back presses are caught and confirmed in
 * a popup before the page leaves for MyItineraryActivity.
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
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.PutOrderInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 确认账单页面
 */
public class SureBillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "orderId" intent extra and used only to fetch the order details; submitBill
     * sends the id taken from orderBean instead.
     */
    private String orderId;
    /**
     * Null until getOrderInfo succeeds, and submitBill does nothing while it is null.
     */
    private OrderBean orderBean;
    private PutOrderInfoModel putOrderInfoModel;

    private EditText etHighWayFee, etBridgeFee, etParkingFee;
    private TextView tvFreeMoney;
    private TickerView tvOrderMoney;
    /**
     * Kept so the confirm listener can dismiss the back-press popup and onDestroy can destroy it.
     */
    private BasePopupView popupView;

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        orderId = getIntent().getStringExtra("orderId");

        putOrderInfoModel = new PutOrderInfoModel<>();

        ShadowLayout slPay = findViewById(R.id.sl_pay);
        etHighWayFee = findViewById(R.id.et_highWayFee);
        etBridgeFee = findViewById(R.id.et_bridgeFee);
        etParkingFee = findViewById(R.id.et_parkingFee);
        tvOrderMoney = findViewById(R.id.tv_order_money);
        tvFreeMoney = findViewById(R.id.tv_free_money);
        // The ticker needs a character list before setText can animate from one digit to another.
        tvOrderMoney.setCharacterLists(TickerUtils.provideNumberList());

        slPay.setOnClickListener(this);
        getOrderInfo();
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("orderId", orderId);

        // Both outcomes come back through the listener, and the request is bound to this
        // activity's lifecycle.
        putOrderInfoModel.getOrderInfo(
                this,
                token,
                mMap,
                true,
                false,
                bindToLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object result) {
                        BaseResponse response = (BaseResponse) result;
                        if (response.isOk()) {
                            orderBean = (OrderBean) response.getData();

                            // A missing or zero commission hides the label. Otherwise the integer
                            // value is divided by 100.0, so 1250 is shown as "本单返佣12.5元".
                            if (orderBean.getFreeServicePrice() == null || orderBean.getFreeServicePrice().intValue() == 0) {
                                tvFreeMoney.setVisibility(View.GONE);
                            } else {
                                tvFreeMoney.setVisibility(View.VISIBLE);
                                tvFreeMoney.setText("本单返佣" + orderBean.getFreeServicePrice().intValue() / 100.0 + "元");
                            }

                            try {
                                // The income is converted with AmountUtils.changeF2Y before
                                // display, and any exception from it is rethrown unchecked rather
                                // than toasted.
                                tvOrderMoney.setText(AmountUtils.changeF2Y(String.valueOf(((OrderBean) response.getData()).getDriverIncome())), true);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }

                        } else {
                            Toaster.showLong(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        // A 401 produces no toast here; other error codes show their message.
                        if (throwable.code != 401) {
                            Toaster.showLong(throwable.message);
                        }
                    }
                });
    }

    /**
     * 提交账单
     */
    private void submitBill() {
        // Nothing is sent until getOrderInfo has succeeded, so an early tap is ignored silently.
        if (orderBean == null) {
            return;
        }
        // "RED_NUM" is reset to 0 as soon as a submission starts, before the server replies, so it
        // stays 0 even if the request fails.
        SharePreferenceUtil.setInt(this, "RED_NUM", 0);

        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> mMap = new HashMap<>();
        String highWayFee = etHighWayFee.getText().toString().trim();
        String bridgeFee = etBridgeFee.getText().toString().trim();
        String parkingFee = etParkingFee.getText().toString().trim();

        // Empty fee fields are left out of the request rather than sent as empty strings, and the
        // trimmed text is sent as typed.
        if (!TextUtils.isEmpty(bridgeFee))
            mMap.put("bridgeFee", bridgeFee);

        if (!TextUtils.isEmpty(highWayFee))
            mMap.put("highWayFee", highWayFee);

        if (!TextUtils.isEmpty(parkingFee))
            mMap.put("parkingFee", parkingFee);

        // Order id, type and service type come from the fetched bean, not from the intent.
        mMap.put("orderId", String.valueOf(orderBean.getId()));
        mMap.put("orderType", String.valueOf(orderBean.getOrderType()));
        mMap.put("serviceType", String.valueOf(orderBean.getServiceType()));

        putOrderInfoModel.sendBill(
                this,
                token,
                mMap,
                true,
                false,
                bindToLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object result) {
                        BaseResponse response = (BaseResponse) result;
                        if (response.isOk()) {
                            // The total starts from the ticker's displayed income and adds only
                            // the fees that were sent. With 35.5 shown and a bridge fee of 10
                            // typed, TripEndActivity receives "45.5".
                            double total = Double.parseDouble(tvOrderMoney.getText().toString().trim());

                            if (!TextUtils.isEmpty(bridgeFee))
                                total = add(total, Double.parseDouble(bridgeFee));

                            if (!TextUtils.isEmpty(highWayFee))
                                total = add(total, Double.parseDouble(highWayFee));

                            if (!TextUtils.isEmpty(parkingFee))
                                total = add(total, Double.parseDouble(parkingFee));

                            Intent intent = new Intent(SureBillActivity.this, TripEndActivity.class);
                            intent.putExtra("money", String.valueOf(total));
                            intent.putExtra("orderId", String.valueOf(orderBean.getId()));
                            startActivity(intent);
                            // Finishing removes the bill page, so it cannot be returned to after
                            // submission.
                            finish();
                        } else {
                            Toaster.showLong(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        if (throwable.code != 401) {
                            Toaster.showLong(throwable.message);
                        }
                    }
                });
    }

    /**
     * 进行加法运算
     */
    private double add(double v1, double v2) {
        // Going through Double.toString and BigDecimal keeps the sum decimal: 0.1 plus 0.2 gives
        // 0.3 here, while plain double addition gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back only opens this confirm popup and the page
        // leaves solely through its confirm button.
        popupView = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asConfirm("温馨提示", "确定要退出页面么?",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The navigation runs after the dismiss animation finishes, inside
                                // the runnable passed to dismissWith.
                                popupView.dismissWith(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(SureBillActivity.this, MyItineraryActivity.class);
                                                // REORDER_TO_FRONT brings an existing
                                                // MyItineraryActivity in the task forward instead of
                                                // stacking a new one.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                );
                            }
                        })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // popupView is still null if Back was never pressed.
        if (popupView != null) {
            popupView.destroy();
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
        return R.layout.activity_sure_bill;
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive too quickly on the same view id are dropped, which keeps one burst of
        // taps from submitting the bill twice.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, view.getId()))
            return;

        switch (view.getId()) {
            case R.id.sl_pay:
                submitBill();
                break;
        }
    }
}

/*
 * Shows the fare breakdown of one order. init reads orderId and payStatus from the intent, picks
 * which of two layout sections is visible, then calls getInfo once. getInfo fetches the order
 * detail with the login token from MMKV. From the reply it fills the base, period-time, mileage,
 * coupon, extra-fee and waiting-fee fields. Money sums go through add, which adds by BigDecimal.
 */
package com.galvania.yc.driver.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyOrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.PassengerFeeDetailLcAdapter;
import com.galvania.yc.driver.ui.adapter.PassengerFeeDetailLcTimeAdapter;
import com.galvania.yc.driver.ui.bean.PassengerFeeDetailBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.util.HashMap;

public class PassengerFeeDetailActivity extends BaseActivity {

    private MyOrderModel myOrderModel;
    private String orderId;

    /**
     * These views are filled only by getInfo's success branch; until then they keep their layout
     * text.
     */
    private TextView tvNyhMoney, tvInfo1, tvMoney1, tvInfo2, tvMoney2, tvMoney3, tvMoney4, tvMoney5,
            tvDkMoney, tvYhMoney;
    private RecyclerView rcyQbf, rcyLcf;
    private LinearLayout llFj, llWait;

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
        return R.layout.activity_passenger_fee_detail;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        myOrderModel = new MyOrderModel();

        orderId = getIntent().getStringExtra("orderId");
        //支付状态
        int payStatus = getIntent().getIntExtra("payStatus", 0);

        ShadowLayout sl_top = findViewById(R.id.sl_top);
        LinearLayout ll_bottom = findViewById(R.id.ll_bottom);
        tvNyhMoney = findViewById(R.id.tv_nyh_money);
        tvInfo1 = findViewById(R.id.tv_info1);
        tvMoney1 = findViewById(R.id.tv_money1);
        rcyQbf = findViewById(R.id.rcy_qbf);
        tvInfo2 = findViewById(R.id.tv_info2);
        tvMoney2 = findViewById(R.id.tv_money2);
        llFj = findViewById(R.id.ll_fj);
        rcyLcf = findViewById(R.id.rcy_lcf);
        tvDkMoney = findViewById(R.id.tv_dk_money);
        tvYhMoney = findViewById(R.id.tv_yh_money);
        tvMoney3 = findViewById(R.id.tv_money3);
        tvMoney4 = findViewById(R.id.tv_money4);
        llWait = findViewById(R.id.ll_wait);
        tvMoney5 = findViewById(R.id.tv_money5);

        // payStatus 3 shows ll_bottom instead of sl_top; a missing extra defaults to 0 and so
        // shows sl_top.
        if (payStatus == 3) {
            sl_top.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            sl_top.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        }

        getInfo();
    }

    private void getInfo() {
        //登录token
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        myOrderModel.memberOrderDetail(this, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<PassengerFeeDetailBean> response = (BaseResponse<PassengerFeeDetailBean>) o;
                if (response.isOk()) {
                    tvMoney3.setText(response.getData().getBasePrice() + "元");
                    tvInfo1.setText("普通时段时长(" + response.getData().getRestDuration() + "分钟)");
                    tvMoney1.setText(response.getData().getRestDurationPrice() + "元");
                    rcyQbf.setLayoutManager(new LinearLayoutManager(PassengerFeeDetailActivity.this));
                    rcyQbf.addItemDecoration(new ItemOffsetDecoration(5));
                    // rcyQbf and rcyLcf both get the same getPeriodRule() list, each through its
                    // own adapter, so the two period lists come from one set of rules.
                    PassengerFeeDetailLcTimeAdapter lcTimeAdapter = new PassengerFeeDetailLcTimeAdapter(R.layout.item_lc_layout, response.getData().getPeriodRule());
                    rcyQbf.setAdapter(lcTimeAdapter);
                    lcTimeAdapter.setAnimationEnable(true);
                    tvInfo2.setText("普通时段里程(" + response.getData().getRestDistance() + "公里)");
                    tvMoney2.setText(response.getData().getRestDistancePrice() + "元");
                    rcyLcf.setLayoutManager(new LinearLayoutManager(PassengerFeeDetailActivity.this));
                    rcyLcf.addItemDecoration(new ItemOffsetDecoration(5));
                    PassengerFeeDetailLcAdapter lcAdapter = new PassengerFeeDetailLcAdapter(R.layout.item_lc_layout, response.getData().getPeriodRule());
                    rcyLcf.setAdapter(lcAdapter);
                    lcAdapter.setAnimationEnable(true);
                    // A coupon counts as absent when the field is null or holds the text "null";
                    // the total is then shown as the pre-discount price and the discount as 0元.
                    if (response.getData().getCouponPrice() == null ||
                            response.getData().getCouponPrice().equals("null")) {
                        tvNyhMoney.setText(response.getData().getTotalPrice() + "元");
                        tvDkMoney.setText("0元");
                    } else {
                        // With a coupon, the pre-discount price is total plus coupon: a total of
                        // "36.5" and a coupon of "5" show 41.5元.
                        double totalPrice = Double.parseDouble(response.getData().getTotalPrice());
                        double couponPrice = Double.parseDouble(response.getData().getCouponPrice());
                        double originalPrice = add(totalPrice, couponPrice);
                        tvNyhMoney.setText(originalPrice + "元");
                        tvDkMoney.setText(response.getData().getCouponPrice() + "元");
                    }
                    tvYhMoney.setText(response.getData().getTotalPrice());
                    // These three prices are parsed with no null check, so each must be a numeric
                    // string; Double.parseDouble throws on null or any other text.
                    double highSpeedPrice = Double.parseDouble(response.getData().getHighSpeedPrice());
                    double parkingPrice = Double.parseDouble(response.getData().getParkingPrice());
                    double roadPrice = Double.parseDouble(response.getData().getRoadPrice());
                    double partialSum = add(highSpeedPrice, parkingPrice);
                    double extraPrice = add(partialSum, roadPrice);
                    // The extras row is hidden only when the highway, parking and road prices add
                    // up to exactly 0.
                    if (extraPrice == 0) {
                        llFj.setVisibility(View.GONE);
                    } else {
                        llFj.setVisibility(View.VISIBLE);
                        tvMoney4.setText(extraPrice + "元");
                    }
                    // Whether waitTime is present decides if the waiting row shows; the amount
                    // shown is waitFarePrice.
                    if (response.getData().getWaitTime() == null ||
                            response.getData().getWaitTime().equals("null")) {
                        llWait.setVisibility(View.GONE);
                    } else {
                        llWait.setVisibility(View.VISIBLE);
                        tvMoney5.setText(response.getData().getWaitFarePrice() + "元");
                    }
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                // Errors other than code 401 are shown as a toast.
                if (throwable.code != 401) {
                    Toaster.showLong(throwable.message);
                }
            }
        });
    }

    /**
     * Each double goes through Double.toString before BigDecimal, so the sum uses the short
     * decimal text: add(0.1, 0.2) returns 0.3, where plain 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double add(double i1, double i2) {
        //解决精度丢失
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(i1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(i2));
        return bigDecimal1.add(bigDecimal2).doubleValue();
    }
}

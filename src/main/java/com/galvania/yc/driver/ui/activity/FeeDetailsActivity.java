/*
 * Shows the fare breakdown for one order. init binds the views and reads the order id from the
 * launching intent, then getInfo requests that order's fee details with the stored token. On a
 * successful response the callback fills the base, distance, duration, waiting and long-distance
 * rows and two period lists. It sums the toll, parking and road fees through add and shows the
 * total. Any other response or error only raises a toast, except an error with code 401.
 */
package com.galvania.yc.driver.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyOrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.FeeDetailLcAdapter;
import com.galvania.yc.driver.ui.adapter.FeeDetailLcTimeAdapter;
import com.galvania.yc.driver.ui.bean.FeeDetailBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.util.HashMap;

public class FeeDetailsActivity extends BaseActivity {
    private TextView tvInfo1;
    private TextView tvMoney1;
    private TextView tvInfo2;
    private TextView tvMoney2;
    private TextView tvInfo3;
    private TextView tvMoney3;
    private RecyclerView rcyLc;
    private TextView tvInfo4;
    private TextView tvMoney4;
    private TextView tvInfo5;
    private TextView tvMoney5;
    private RecyclerView rcyLcTime;
    private TextView tvInfo6;
    private TextView tvMoney6;
    private TextView tvInfo7;
    private TextView tvMoney7;
    private TextView tvMoney8;
    private TextView tvMoney9;
    private TextView tvMoney10;
    private TextView tvMoney11;
    private TextView tvMoney12;
    private TextView tvDesc;
    /**
     * Read from the "orderId" intent extra and sent unchanged as the only entry of the request
     * map; it is null if the caller passed no such extra.
     */
    private String orderId;
    private MyOrderModel myOrderModel;
    private FeeDetailLcAdapter feeDetailLcAdapter;
    private FeeDetailLcTimeAdapter feeDetailLcTimeAdapter;
    /**
     * Row for the waiting fee, hidden when the response carries no waiting time.
     */
    private LinearLayout ll6;
    @Override
    public BasePresenter createPresenter() {
        // No presenter or view is created; the request goes straight through myOrderModel.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_details;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        myOrderModel=new MyOrderModel();
        // Must be read before getInfo runs, because getInfo puts it into the request map.
        orderId = getIntent().getStringExtra("orderId");
        tvInfo1=findViewById(R.id.tv_info1);
        tvMoney1=findViewById(R.id.tv_money1);
        tvInfo2=findViewById(R.id.tv_info2);
        tvMoney2=findViewById(R.id.tv_money2);
        tvInfo3=findViewById(R.id.tv_info3);
        tvMoney3=findViewById(R.id.tv_money3);
        rcyLc=findViewById(R.id.rcy_lc);
        tvInfo4=findViewById(R.id.tv_info4);
        tvMoney4=findViewById(R.id.tv_money4);
        tvInfo5=findViewById(R.id.tv_info5);
        tvMoney5=findViewById(R.id.tv_money5);
        rcyLcTime=findViewById(R.id.rcy_lc_time);
        tvInfo6=findViewById(R.id.tv_info6);
        tvMoney6=findViewById(R.id.tv_money6);
        tvInfo7=findViewById(R.id.tv_info7);
        tvMoney7=findViewById(R.id.tv_money7);
        tvMoney8=findViewById(R.id.tv_money8);
        tvMoney9=findViewById(R.id.tv_money9);
        tvMoney10=findViewById(R.id.tv_money10);
        tvMoney11=findViewById(R.id.tv_money11);
        tvMoney12=findViewById(R.id.tv_money12);
        tvDesc = findViewById(R.id.tv_desc);
        ll6 = findViewById(R.id.ll_6);
        // Called last because the response callback writes into every view looked up above.
        getInfo();
    }

    private void getInfo() {
        // Token kept in the default MMKV store under "token"; it is null if nothing was stored.
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String,String> map = new HashMap<>();
        map.put("orderId",orderId);
        myOrderModel.getOrderFeeDetail(this, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(Object o) {
                // The cast assumes the model delivers a BaseResponse carrying a FeeDetailBean.
                BaseResponse<FeeDetailBean> response= (BaseResponse<FeeDetailBean>) o;
                if (response.isOk()){
                    // A successful response with no data leaves every row unfilled and only shows
                    // a toast.
                    if (response.getData()==null){
                        Toaster.showLong("获取失败");
                        return;
                    }
                    tvMoney1.setText(response.getData().getBasePrice()+"元");
                    tvInfo1.setText("含时长"+response.getData().getBaseMinute()+"分钟，含里程"+response.getData().getBaseKilo()+"公里");
                    tvInfo2.setText("里程费("+response.getData().getPath()+"公里)");
                    tvMoney2.setText(response.getData().getPathPrice()+"元");
                    tvInfo3.setText("普通时段里程("+response.getData().getRestDistance()+"公里)");
                    tvMoney3.setText(response.getData().getRestDistancePrice()+"元");

                    //时段费用
                    rcyLc.setLayoutManager(new LinearLayoutManager(FeeDetailsActivity.this));
                    // Each list gets an ItemOffsetDecoration of 5.
                    rcyLc.addItemDecoration(new ItemOffsetDecoration(5));
                    feeDetailLcAdapter = new FeeDetailLcAdapter(R.layout.item_lc_layout, response.getData().getPeriodRule());
                    rcyLc.setAdapter(feeDetailLcAdapter);
                    feeDetailLcAdapter.setAnimationEnable(true);

                    //时长
                    tvInfo4.setText("时长费("+ response.getData().getDuration()+"分钟)");
                    tvMoney4.setText(response.getData().getDurationPrice()+"元");
                    tvInfo5.setText("普通时段时长("+ response.getData().getRestDuration()+"分钟)");
                    tvMoney5.setText(response.getData().getRestDurationPrice()+"元");
                    //时段费用
                    rcyLcTime.setLayoutManager(new LinearLayoutManager(FeeDetailsActivity.this));
                    rcyLcTime.addItemDecoration(new ItemOffsetDecoration(5));
                    // Built from the same period-rule list as the distance list and uses the same
                    // item layout, but renders it through FeeDetailLcTimeAdapter.
                    feeDetailLcTimeAdapter = new FeeDetailLcTimeAdapter(R.layout.item_lc_layout, response.getData().getPeriodRule());
                    rcyLcTime.setAdapter(feeDetailLcTimeAdapter);
                    feeDetailLcTimeAdapter.setAnimationEnable(true);

                    // Treats both a missing value and the literal text "null" as having no waiting
                    // time.
                    if (response.getData().getWaitTime()==null||response.getData().getWaitTime().equals("null")) {
                        ll6.setVisibility(View.GONE);
                    }else{
                        ll6.setVisibility(View.VISIBLE);
                        tvInfo6.setText("等待费(" + response.getData().getWaitTime() + "分钟)");
                        tvMoney6.setText(response.getData().getWaitFarePrice() + "元");
                    }
                    tvInfo7.setText("远途费("+response.getData().getBeyondDistance()+"公里)");
                    tvMoney7.setText(response.getData().getBeyondPrice()+"元");

                    //高速费+停车费+道路费
                    double speed = Double.parseDouble(response.getData().getHighSpeedPrice());
                    double park = Double.parseDouble(response.getData().getParkingPrice());
                    double road = Double.parseDouble(response.getData().getRoadPrice());
                    // Example: speed 0.1, park 0.2, road 0.3 gives tp = 0.3, not the
                    // 0.30000000000000004 that plain double addition yields, and rp = 0.6.
                    double tp = add(speed, park);
                    double rp = add(tp, road);
                    // tvMoney8 shows the sum of the three, and tvMoney9 to tvMoney11 show road,
                    // toll and parking separately.
                    tvMoney8.setText(rp+"元");
                    tvMoney9.setText(road+"元");
                    tvMoney10.setText(speed+"元");
                    tvMoney11.setText(park+"元");
                    //合计
                    tvMoney12.setText(response.getData().getTotalPrice());
                    tvDesc.setText("本订单的部分奖励正在核算中，预计5分钟内确认");
                }else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Errors with code 401 raise no toast here.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    //浮点数精准相加
    private double add(double d1,double d2) {
        // Double.toString gives the shortest decimal form, so the BigDecimal holds 0.1 itself
        // rather than the long binary expansion that new BigDecimal(0.1) would hold.
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        // Only the sum is exact; the result is rounded back to the nearest double.
        return bd1.add(bd2).doubleValue();
    }

}

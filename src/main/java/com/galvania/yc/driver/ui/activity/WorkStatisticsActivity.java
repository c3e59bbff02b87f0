/*
 * Uses the presenter pattern: the activity creates a WorkStatisticsPresenter on itself and asks it
 * for data. The presenter answers through the two result callbacks, which write the figures into
 * the text views. init requests the running totals once, then selects today, which requests the
 * period detail. Each later tap on a period marks it and requests its detail again, with no
 * loading indicator. bindLifecycle hands the presenter this activity's lifecycle transformer for
 * its requests.
 */
package com.galvania.yc.driver.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.WorkStatisticsContract;
import com.galvania.yc.driver.presenter.WorkStatisticsPresenter;
import com.galvania.yc.driver.ui.bean.WorkStatisticsBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.hjq.toast.Toaster;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

/**
 * 工作统计: the driver's running totals (income, orders, online hours) and, for today or this
 * month, the dispatched, completed and complained-about orders and the amount credited.
 * The period is sent as "queryType": "1" today, "2" this month.
 */
public class WorkStatisticsActivity extends BaseActivity<WorkStatisticsContract.View, WorkStatisticsContract.Presenter> implements WorkStatisticsContract.View, View.OnClickListener {
    /**
     * The first row is filled by getDriverAccumulatedResult. The second row is filled by
     * getDriverAccumulatedDetailResult.
     */
    private TextView tvLjMoney, tvLjOrder, tvLjWork;
    private TextView tvPfOrder, tvWcOrder, tvTsOrder, tvRzMoney;
    /**
     * These are the buttons and labels for queryType 1 and 2. selectDate marks one pair and clears
     * the other.
     */
    private ShadowLayout slDateSelect1, slDateSelect2;
    private TextView tvDateSelect1, tvDateSelect2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_statistics;
    }

    @Override
    public WorkStatisticsContract.Presenter createPresenter() {
        return new WorkStatisticsPresenter(this);
    }

    @Override
    public WorkStatisticsContract.View createView() {
        return this;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        MaterialToolbar titleBar = findViewById(R.id.titleBar);
        titleBar.setNavigationOnClickListener(v -> finish());
        tvLjMoney = findViewById(R.id.tv_lj_money);
        tvLjOrder = findViewById(R.id.tv_lj_order);
        tvLjWork = findViewById(R.id.tv_lj_work);
        tvPfOrder = findViewById(R.id.tv_pf_order);
        tvWcOrder = findViewById(R.id.tv_wc_order);
        tvTsOrder = findViewById(R.id.tv_ts_order);
        tvRzMoney = findViewById(R.id.tv_rz_money);
        slDateSelect1 = findViewById(R.id.sl_date_select1);
        slDateSelect2 = findViewById(R.id.sl_date_select2);
        tvDateSelect1 = findViewById(R.id.tv_date_select1);
        tvDateSelect2 = findViewById(R.id.tv_date_select2);
        slDateSelect1.setOnClickListener(this);
        slDateSelect2.setOnClickListener(this);

        String token = MMKV.defaultMMKV().decodeString("token");
        // Totals are requested with an empty map and a loading indicator. They do not depend on
        // the chosen period.
        getPresenter().getDriverAccumulated(token, new HashMap<>(), true, false);
        // Today is the starting period, and selecting it also sends the first detail request.
        selectDate(1);
    }

    /**
     * Marks the chosen period and asks for its detail.
     */
    private void selectDate(int queryType) {
        // Each flag is computed from queryType, so a call with 1 marks the first pair and clears
        // the second.
        slDateSelect1.setSelected(queryType == 1);
        tvDateSelect1.setSelected(queryType == 1);
        slDateSelect2.setSelected(queryType == 2);
        tvDateSelect2.setSelected(queryType == 2);
        tvDateSelect1.setTextColor(getResources().getColor(queryType == 1 ? R.color.main_color : R.color.text_01_color));
        tvDateSelect2.setTextColor(getResources().getColor(queryType == 2 ? R.color.main_color : R.color.text_01_color));
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> hashMap = new HashMap<>();
        // queryType is sent as a string: selectDate(2) sends {"queryType": "2"}.
        hashMap.put("queryType", String.valueOf(queryType));
        getPresenter().getDriverAccumulatedDetail(token, hashMap, false, false);
    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps are dropped. Tapping the period that is already chosen still sends a
        // new request.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        if (v.getId() == R.id.sl_date_select1) {
            selectDate(1);
        } else if (v.getId() == R.id.sl_date_select2) {
            selectDate(2);
        }
    }

    /**
     * A null response is an error the presenter has already reported.
     */
    @Override
    public void getDriverAccumulatedResult(BaseResponse<WorkStatisticsBean> baseResponse) {
        if (baseResponse == null) {
            return;
        }
        if (baseResponse.isOk()) {
            WorkStatisticsBean data = baseResponse.getData();
            // Amount and online time are set as returned. The order count goes through
            // String.valueOf.
            tvLjMoney.setText(data.getAccumulatedAmount());
            tvLjOrder.setText(String.valueOf(data.getAccumulatedOrderNum()));
            tvLjWork.setText(data.getAccumulatedOnlineTime());
        } else {
            Toaster.showLong(baseResponse.getMsg());
        }
    }

    @Override
    public void getDriverAccumulatedDetailResult(BaseResponse<WorkStatisticsBean> baseResponse) {
        if (baseResponse == null) {
            return;
        }
        if (baseResponse.isOk()) {
            WorkStatisticsBean data = baseResponse.getData();
            // The dispatched count reads getAccumulatedOrderNum, the same getter the totals use,
            // but here from the period detail response.
            tvPfOrder.setText(String.valueOf(data.getAccumulatedOrderNum()));
            tvWcOrder.setText(String.valueOf(data.getCompletedOrderNum()));
            tvTsOrder.setText(String.valueOf(data.getComplaintOrderNumber()));
            // A non-ok answer keeps the previous period's numbers on screen and shows the response
            // message.
            tvRzMoney.setText(data.getEntryAmount());
        } else {
            Toaster.showLong(baseResponse.getMsg());
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }
}

/*
 * Lists the same PeriodRuleBean entries as FeeDetailLcAdapter, but by time, using the same
 * tv_lc_info and tv_lc_money views. Each row shows the period, the duration in minutes and the
 * time price. For example, 7, 9, 30 and 3 give 7-9(30分钟) and 3元.
 */
package com.galvania.yc.driver.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.FeeDetailBean;

import java.util.List;

public class FeeDetailLcTimeAdapter extends BaseQuickAdapter<FeeDetailBean.PeriodRuleBean, BaseViewHolder> {
    public FeeDetailLcTimeAdapter(int layoutResId, @Nullable List<FeeDetailBean.PeriodRuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, FeeDetailBean.PeriodRuleBean data) {
        viewHolder.setText(R.id.tv_lc_info,data.getStartHour()+"-"+data.getEndHour()+"("+data.getDuration()+"分钟)")
                .setText(R.id.tv_lc_money,data.getTimePrice()+"元");

    }
}

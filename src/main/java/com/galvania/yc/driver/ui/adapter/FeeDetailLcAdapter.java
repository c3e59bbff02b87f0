/*
 * Lists period pricing rules by distance. Each row shows the period from start hour to end hour
 * with the distance in kilometres, and the distance price with 元. For example, start 7, end 9,
 * distance 5 and price 2 give the texts 7-9(5公里) and 2元.
 */
package com.galvania.yc.driver.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.FeeDetailBean;

import java.util.List;

public class FeeDetailLcAdapter extends BaseQuickAdapter<FeeDetailBean.PeriodRuleBean, BaseViewHolder> {
    public FeeDetailLcAdapter(int layoutResId, @Nullable List<FeeDetailBean.PeriodRuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, FeeDetailBean.PeriodRuleBean data) {
        viewHolder.setText(R.id.tv_lc_info,data.getStartHour()+"-"+data.getEndHour()+"("+data.getDistance()+"公里)")
                .setText(R.id.tv_lc_money,data.getDistancePrice()+"元");
    }
}

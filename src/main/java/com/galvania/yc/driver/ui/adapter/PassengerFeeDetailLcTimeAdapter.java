/*
 * Binds one period rule of a passenger fee detail into a row, showing the hour range with its
 * duration and the time price.
 */
package com.galvania.yc.driver.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.PassengerFeeDetailBean;

import java.util.List;

public class PassengerFeeDetailLcTimeAdapter extends BaseQuickAdapter<PassengerFeeDetailBean.PeriodRuleBean, BaseViewHolder> {
    public PassengerFeeDetailLcTimeAdapter(int layoutResId, @Nullable List<PassengerFeeDetailBean.PeriodRuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PassengerFeeDetailBean.PeriodRuleBean item) {
        // The values are joined as they come, so start hour 22, end hour 6, duration 10 and time
        // price 2 show "22-6(10分钟)" and "2元".
        holder.setText(R.id.tv_lc_info,item.getStartHour()+"-"+item.getEndHour()+"("+item.getDuration()+"分钟)")
                .setText(R.id.tv_lc_money,item.getTimePrice()+"元");
    }
}

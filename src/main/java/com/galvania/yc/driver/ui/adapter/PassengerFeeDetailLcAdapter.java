/*
 * Binds one period rule of a passenger fee detail into a row, showing the hour range with its
 * distance and the distance price.
 */
package com.galvania.yc.driver.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.PassengerFeeDetailBean;

import java.util.List;

public class PassengerFeeDetailLcAdapter extends BaseQuickAdapter<PassengerFeeDetailBean.PeriodRuleBean, BaseViewHolder> {
    public PassengerFeeDetailLcAdapter(int layoutResId, @Nullable List<PassengerFeeDetailBean.PeriodRuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PassengerFeeDetailBean.PeriodRuleBean item) {
        // The values are joined as they come, so a rule with start hour 7, end hour 9, distance 3
        // and distance price 5 shows "7-9(3公里)" and "5元".
        holder.setText(R.id.tv_lc_info,item.getStartHour()+"-"+item.getEndHour()+"("+item.getDistance()+"公里)")
                .setText(R.id.tv_lc_money,item.getDistancePrice()+"元");
    }
}

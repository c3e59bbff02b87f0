/*
 * Renders order rows for a popup list through BaseQuickAdapter, and every row gets the fixed
 * status text 已完成 (completed) whatever the order holds. The driver income is converted by
 * AmountUtils.changeF2Y and shown with a trailing 元. The end address falls back to the estimated
 * destination when no new destination is set.
 */
package com.galvania.yc.driver.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.AmountUtils;

import java.util.List;

public class AllOrderPopupAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public AllOrderPopupAdapter(int layoutResId, @Nullable List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderBean item) {

        helper.setText(R.id.tv_my_order_num,String.valueOf(item.getId()));
        helper.setText(R.id.tv_my_order_state,"已完成");
        try {
            // changeF2Y is wrapped because it may throw, and any failure is rethrown as a
            // RuntimeException instead of showing a fallback amount.
            helper.setText(R.id.tv_my_order_price_type,"金额").setText(R.id.tv_my_order_price, AmountUtils.changeF2Y(String.valueOf(item.getDriverIncome())) +"元");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        helper.setText(R.id.tv_my_order_time_type,item.getOrderCreateTime());
        helper.setText(R.id.tv_my_order_start_address,item.getStartAddress());
        // An empty string counts as no new destination, the same as null, so the estimated address
        // is shown in both cases.
        if (item.getDestinationNewAddress() == null || item.getDestinationNewAddress().isEmpty()){
            helper.setText(R.id.tv_my_order_end_address,item.getEstimatedDestinationAddress());
        }else{
            helper.setText(R.id.tv_my_order_end_address,item.getDestinationNewAddress());
        }
    }
}

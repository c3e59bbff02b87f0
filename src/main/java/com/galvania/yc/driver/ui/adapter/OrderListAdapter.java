/*
 * Binds each order of the available-order list into a row: a badge by orderType, the driver's
 * estimated price, the distance from the passenger split into a number view and a unit view, and
 * the estimated start and destination addresses. Rows under 1000 m show whole metres. Rows from
 * 1000 m up take their number from AmapUtil.getFriendlyDistance.
 */
package com.galvania.yc.driver.ui.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    public OrderListAdapter(int layoutResId, @Nullable List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderBean item) {
        ShadowLayout shadowLayout = holder.getView(R.id.sl_orderlist_state);
        // Type 1 hides the time row and type 2 shows it with the pre-order time. Any other
        // orderType leaves the badge and time row as the recycled view had them.
        if (item.getOrderType() == 1) {
            holder.setGone(R.id.ll_orderlist_time, true);
            shadowLayout.setLayoutBackground(Color.parseColor("#12C1CB"));
            holder.setText(R.id.tv_orderlist_state, "实时");
        }else if (item.getOrderType()==2){
            holder.setVisible(R.id.ll_orderlist_time, true);
            shadowLayout.setLayoutBackground(Color.parseColor("#FAAD14"));
            holder.setText(R.id.tv_orderlist_state, "预约");
            holder.setText(R.id.tv_orderlist_time, item.getPreOrderTime());
        }
        try {

            // Shows only the converted number. The currency is not appended here, and a conversion
            // failure is rethrown unchecked.
            holder.setText(R.id.tv_orderlist_price, AmountUtils.changeF2Y(item.getEstimatedPriceDriver() + ""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The raw distance is compared before rounding. So 999.6 m takes the metre branch and
        // shows "1000" with "m", while 1000.0 m or more keeps the text before "km" from the
        // friendly distance and sets the unit view to "km".
        if (item.getUserBetweenDriverDistance() >= 1000) {
            holder.setText(R.id.tv_orderlist_distance, AmapUtil.getFriendlyDistance((int) Math.round(item.getUserBetweenDriverDistance())).split("km")[0]);
            holder.setText(R.id.tv_orderlist_distance_unit, "km");
        } else {
            holder.setText(R.id.tv_orderlist_distance, String.valueOf(Math.round(item.getUserBetweenDriverDistance())));
            holder.setText(R.id.tv_orderlist_distance_unit, "m");
        }
        holder.setText(R.id.tv_orderlist_start_adress, item.getEstimatedStartAddress()).setText(R.id.tv_orderlist_end_adress, item.getEstimatedDestinationAddress());
    }
}

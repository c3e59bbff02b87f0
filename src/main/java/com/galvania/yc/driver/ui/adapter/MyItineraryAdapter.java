/*
 * Binds one trip order per row of the driver's itinerary list, choosing the state label, colour,
 * price and visible buttons from the pair of payStatus and orderStatus. The first branch that
 * matches wins: pay status 1 or 2 with order status 8, then pay status 3 with order status 9, and
 * otherwise a label looked up from orderStatus. A second, independent step styles the badge and
 * time row by orderType. A last step picks the start and end addresses. Every bind sets the delete
 * icon, divider and payment button explicitly, because BaseQuickAdapter reuses row views.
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

import java.util.List;

//我的行程
public class MyItineraryAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    public MyItineraryAdapter(int layoutResId, @Nullable List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderBean item) {
        holder.setText(R.id.tv_my_order_num, String.valueOf(item.getId()));
        // Shows the delete icon and divider by default. The branches below hide them again, so a
        // recycled row never keeps the previous order's visibility.
        holder.setGone(R.id.iv_del_my_order, false).setGone(R.id.view_shu, false);
        // Labels for orderStatus 2 through 12, indexed by orderStatus minus 2 in the fallback
        // branch.
        String[] strings = new String[]{"已接单", "出发接乘客", "到达约定地点", "接到乘客", "修改目的地", "到达目的地", "发起账单", "已完成", "乘客已取消", "司机已取消", "系统已取消"};
        // Unpaid or paying orders with status 8 show the payment button and the driver income as
        // the amount, and hide the delete icon.
        if (item.getPayStatus() == 1 && item.getOrderStatus() == 8) {
            holder.setGone(R.id.iv_del_my_order, true);
            holder.setGone(R.id.view_shu, true);
            holder.setVisible(R.id.btn_payment, true);
            holder.setText(R.id.tv_my_order_state, "未支付");
            holder.setTextColor(R.id.tv_my_order_state, Color.parseColor("#8A8A8F"));

            try {
                // Any exception from AmountUtils.changeF2Y is rethrown unchecked, so a bad amount
                // stops the bind instead of leaving the price blank.
                holder.setText(R.id.tv_my_order_price_type, "金额").setText(R.id.tv_my_order_price, AmountUtils.changeF2Y(item.getDriverIncome() + "") + "元");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (item.getPayStatus() == 2 && item.getOrderStatus() == 8) {
            holder.setGone(R.id.iv_del_my_order, true);
            holder.setGone(R.id.view_shu, true);
            holder.setVisible(R.id.btn_payment, true);
            holder.setText(R.id.tv_my_order_state, "支付中");
            holder.setTextColor(R.id.tv_my_order_state, Color.parseColor("#8A8A8F"));

            try {
                holder.setText(R.id.tv_my_order_price_type, "金额").setText(R.id.tv_my_order_price, AmountUtils.changeF2Y(item.getDriverIncome() + "") + "元");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (item.getPayStatus() == 3 && item.getOrderStatus() == 9) {
            holder.setGone(R.id.btn_payment, true);
            holder.setText(R.id.tv_my_order_state, "已完成");
            holder.setTextColor(R.id.tv_my_order_state, Color.parseColor("#E67E22"));
            try {
                holder.setText(R.id.tv_my_order_price_type, "金额").setText(R.id.tv_my_order_price, AmountUtils.changeF2Y(item.getDriverIncome() + "") + "元");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            holder.setGone(R.id.btn_payment, true);
            // The delete icon stays visible only for order status 10 or 11, the passenger and
            // driver cancellations in the label table. Status 12 hides it like all other statuses.
            if (!(item.getOrderStatus() == 10 || item.getOrderStatus() == 11)){
                holder.setGone(R.id.iv_del_my_order, true);
                holder.setGone(R.id.view_shu, true);
            }
            // Requires orderStatus between 2 and 12. For example, status 4 gives index 2, which is
            // "到达约定地点", and status 1 or 13 would index outside the array.
            holder.setText(R.id.tv_my_order_state, strings[item.getOrderStatus() - 2]);
            holder.setTextColor(R.id.tv_my_order_state, Color.parseColor("#8A8A8F"));
            try {
                // Unfinished orders show the driver's estimated price, labelled as an estimate,
                // instead of the income.
                holder.setText(R.id.tv_my_order_price_type, "预估").setText(R.id.tv_my_order_price, AmountUtils.changeF2Y(item.getEstimatedPriceDriver() + "") + "元");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }


        // Order type 2 gets an amber "预约" badge and the pre-order time. Any other type gets a teal
        // "实时" badge and the creation time.
        if (item.getOrderType() == 2) {
            ShadowLayout shadowLayout = holder.findView(R.id.sl_type);
            shadowLayout.setLayoutBackground(Color.parseColor("#FAAD14"));
            holder.setText(R.id.tv_type, "预约");
            holder.setText(R.id.tv_my_order_time_type, "预约").setText(R.id.tv_my_order_time, item.getPreOrderTime());
        } else {
            ShadowLayout shadowLayout = holder.findView(R.id.sl_type);
            shadowLayout.setLayoutBackground(Color.parseColor("#12C1CB"));
            holder.setText(R.id.tv_type, "实时");
            holder.setText(R.id.tv_my_order_time_type, "时间").setText(R.id.tv_my_order_time, item.getOrderCreateTime());
        }
        // Statuses 7, 8 and 9 show the actual start address, and all others show the estimated
        // one. The end address uses the same rule in both branches: a non-empty new destination
        // wins over the estimated destination.
        if (item.getOrderStatus() == 7 || item.getOrderStatus() == 8 || item.getOrderStatus() == 9) {
            holder.setText(R.id.tv_my_order_start_address, item.getStartAddress());
            if (item.getDestinationNewAddress() != null && !item.getDestinationNewAddress().isEmpty()) {
                holder.setText(R.id.tv_my_order_end_address, item.getDestinationNewAddress());
            } else {
                holder.setText(R.id.tv_my_order_end_address, item.getEstimatedDestinationAddress());
            }
        } else {
            holder.setText(R.id.tv_my_order_start_address, item.getEstimatedStartAddress());
            if (item.getDestinationNewAddress() != null && !item.getDestinationNewAddress().isEmpty()) {
                holder.setText(R.id.tv_my_order_end_address, item.getDestinationNewAddress());
            } else {
                holder.setText(R.id.tv_my_order_end_address, item.getEstimatedDestinationAddress());
            }
        }
    }

}

/*
 * Binds each order reminder message into a row with three texts: its creation time, its title and
 * its content.
 */
package com.galvania.yc.driver.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.MessageTypeList;

import java.util.List;

public class OrderRemindMsgAdapter extends BaseQuickAdapter<MessageTypeList, BaseViewHolder> {
    public OrderRemindMsgAdapter(int layoutResId, @Nullable List<MessageTypeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageTypeList item) {
        holder.setText(R.id.tv_order_remind_msg_time,item.getCreateTime());
        holder.setText(R.id.tv_item_order_title,item.getTitle());
        holder.setText(R.id.tv_item_order_centent,item.getContent());
    }
}

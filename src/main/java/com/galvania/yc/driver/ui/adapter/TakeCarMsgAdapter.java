/*
 * Binds each chat conversation into a row: the user name, the latest message text, the time, and a
 * red badge with the unread count.
 */
package com.galvania.yc.driver.ui.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.chat.ChatListBean;

import java.util.List;

public class TakeCarMsgAdapter extends BaseQuickAdapter<ChatListBean, BaseViewHolder> {
    public TakeCarMsgAdapter(int layoutResId, @Nullable List<ChatListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatListBean item) {
        holder.setText(R.id.tv_take_car_msg_name,item.getUserName());
        holder.setText(R.id.tv_msg_content,item.getMsgContent());
        // A zero or negative unread count hides the badge. Any positive count shows it with the
        // number as text, and the badge visibility is set in both branches, so recycled rows are
        // reset.
        if (item.getUnReadNum()<=0){
            holder.getView(R.id.sl_red_message).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.sl_red_message).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_red_num,""+item.getUnReadNum());
        }
        holder.setText(R.id.tv_msg_time,item.getCreateTime());
    }
}

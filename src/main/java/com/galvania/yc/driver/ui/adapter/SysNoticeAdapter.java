/*
 * Binds each system notice into a row with three texts: its creation time, its title and its
 * content.
 */
package com.galvania.yc.driver.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.MessageTypeList;

import java.util.List;

public class SysNoticeAdapter extends BaseQuickAdapter<MessageTypeList, BaseViewHolder> {
    public SysNoticeAdapter(int layoutResId, @Nullable List<MessageTypeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageTypeList item) {
        holder.setText(R.id.tv_sys_notice_time,item.getCreateTime());
        holder.setText(R.id.tv_system_titles,item.getTitle());
        holder.setText(R.id.tv_system_content,item.getContent());
    }
}

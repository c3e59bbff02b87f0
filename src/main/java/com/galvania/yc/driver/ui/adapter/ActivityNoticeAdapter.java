/*
 * Binds each MessageTypeList entry into the row layout given by the caller. The entry's creation
 * time and title go into two text views, and Glide loads its thumbnail URL into the row image.
 * BaseQuickAdapter supplies the list, the view holder and the convert calls, so the chosen layout
 * must contain all three view ids.
 */
package com.galvania.yc.driver.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.MessageTypeList;

import java.util.List;

public class ActivityNoticeAdapter extends BaseQuickAdapter<MessageTypeList, BaseViewHolder> {
    public ActivityNoticeAdapter(int layoutResId, @Nullable List<MessageTypeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, MessageTypeList messageTypeList) {
        viewHolder.setText(R.id.tv_activity_notice_time,messageTypeList.getCreateTime());
        viewHolder.setText(R.id.tv_activity_title,messageTypeList.getTitle());
        Glide.with(getContext()).load(messageTypeList.getThumbnailUrl()).into((ImageView) viewHolder.getView(R.id.iv_activity_image));
    }
}

/*
 * Binds withdrawal records, showing the title, the creation time and the amount with a leading
 * minus sign. getState decides the status line. State 2 hides it, and state 1 shows 处理中
 * (processing). State 3 shows 提现失败 (withdrawal failed), with the reason appended after a colon
 * when one exists. State 4 shows 提现失败 alone.
 */
package com.galvania.yc.driver.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.embodimentRecordBean;

import java.util.List;

public class EmbodimentRecordAdapter extends BaseQuickAdapter<embodimentRecordBean, BaseViewHolder> {
    public EmbodimentRecordAdapter(int layoutResId, @Nullable List<embodimentRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, embodimentRecordBean item) {

        viewHolder.setText(R.id.tv_embodiment_record_title,item.getTitle())
                .setText(R.id.tv_embodiment_record_time,item.getCreateTime())
                .setText(R.id.tv_embodiment_record_price,"-"+item.getWithdrawalAmount());
        if(item.getState()==2){
            // setGone collapses the status line, so a state-2 record leaves no blank gap in the
            // row.
            viewHolder.setGone(R.id.tv_embodiment_reason,true);
        }else {
            // Visibility is restored explicitly because a recycled holder may come from a state-2
            // row, where the line was collapsed.
            viewHolder.setVisible(R.id.tv_embodiment_reason,true);
            if (item.getState() == 1) {
                viewHolder.setText(R.id.tv_embodiment_reason,"处理中");
            } else if (item.getState() == 3) {
                if (!TextUtils.isEmpty(item.getReason())) {
                    viewHolder.setText(R.id.tv_embodiment_reason, "提现失败:" + item.getReason());
                } else {
                    viewHolder.setText(R.id.tv_embodiment_reason, "提现失败");
                }
            } else if (item.getState() == 4) {
                viewHolder.setText(R.id.tv_embodiment_reason, "提现失败");
            }
        }
    }
}

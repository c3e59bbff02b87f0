/*
 * Binds activity list entries, showing the title, the description and the end time after 有效时间至,
 * plus an icon and an ended marker. Type 1 picks one of four icons by rule type 1 to 4, and type 2
 * uses the commission-free icon. State 3 shows the ended overlay, and any other state hides it.
 */
package com.galvania.yc.driver.ui.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.activity.AllActivityListBean;

import java.util.List;

public class InProgressAdapter extends BaseQuickAdapter<AllActivityListBean, BaseViewHolder> {
    public InProgressAdapter(int layoutResId, @Nullable List<AllActivityListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, AllActivityListBean allActivityListBean) {
        holder.setText(R.id.tv_activity_title,allActivityListBean.getTitle());
        holder.setText(R.id.tv_activity_fu,allActivityListBean.getDescription());
        holder.setText(R.id.tv_activity_times,"有效时间至:"+allActivityListBean.getEndDateTime());

        // Other type or rule type values set no icon, so the row keeps the image from its layout
        // or from its previous use.
        if(1==allActivityListBean.getType()){
            if(1==allActivityListBean.getRuleType()){
                holder.setImageResource(R.id.iv_img,R.mipmap.online_duration_icon);
            }else if(2==allActivityListBean.getRuleType()){
                holder.setImageResource(R.id.iv_img,R.mipmap.offset_activity_icon);
            }else if(3==allActivityListBean.getRuleType()){
                holder.setImageResource(R.id.iv_img,R.mipmap.guaranteed_activity_icon);
            }else if(4==allActivityListBean.getRuleType()){
                holder.setImageResource(R.id.iv_img,R.mipmap.rebate_activity_icon);
            }
        }else if(2==allActivityListBean.getType()){
            holder.setImageResource(R.id.iv_img,R.mipmap.free_commission_activities_icon);
        }
        // Both branches set visibility so that a recycled row from an ended activity does not keep
        // its marker.
        if(allActivityListBean.getState()==3){
            holder.getView(R.id.iv_activity_end).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_activity_end).setVisibility(View.GONE);
        }

    }
}

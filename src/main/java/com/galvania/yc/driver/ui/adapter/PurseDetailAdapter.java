/*
 * Binds one wallet record into a row: a signed amount, the title and the creation time.
 */
package com.galvania.yc.driver.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.purseDetailBean;

import java.util.List;

public class PurseDetailAdapter extends BaseQuickAdapter<purseDetailBean, BaseViewHolder> {
    public PurseDetailAdapter(int layoutResId, @Nullable List<purseDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, purseDetailBean item) {

        // Type 1 shows the amount with a leading "+" and type 2 with a leading "-". Any other type
        // leaves the price view untouched, so a recycled row can keep its previous text.
        if (item.getType()==1){
            holder.setText(R.id.tv_purse_detail_price,"+" +item.getAmountMoney());
        }else if (item.getType()==2){
            holder.setText(R.id.tv_purse_detail_price,"-" +item.getAmountMoney());
        }
        holder.setText(R.id.tv_purse_detail_title,item.getTitle()).setText(R.id.tv_purse_detail_time,item.getCreateTime());
    }
}

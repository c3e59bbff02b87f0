package com.galvania.yc.driver.ui.adapter.driverclass;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.DriverClassDetailsBean;

import java.util.List;

/**
 * Courses of one classroom column: title and publish time per row. The caller opens a course
 * from the row's card (sl_item) as a child click.
 */
public class DriverClassDetailsAdapter extends BaseQuickAdapter<DriverClassDetailsBean, BaseViewHolder> {

    public DriverClassDetailsAdapter(int layoutResId, @Nullable List<DriverClassDetailsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DriverClassDetailsBean item) {
        holder.setText(R.id.tv_title, item.getCourseTitle());
        holder.setText(R.id.tv_time, item.getCreateTime());
    }
}

/*
 * Binds activity entries into list rows: the title, the start time, a background image chosen by
 * type and ruleType, and an end marker driven by state. Type 1 picks one of four backgrounds by
 * ruleType 1–4, and type 2 uses a single background. A nested DipPx helper converts between dp and
 * px using the display density.
 */
package com.galvania.yc.driver.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.activity.AllActivityListBean;

import java.util.List;

public class NoStartedAdapter extends BaseQuickAdapter<AllActivityListBean, BaseViewHolder> {
    public NoStartedAdapter(int layoutResId, @Nullable List<AllActivityListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AllActivityListBean item) {
        holder.setText(R.id.tv_activity_title, item.getTitle());
        holder.setText(R.id.tv_activity_times, "开始时间:" + item.getBeginDateTime());
        // Type 1 with a ruleType outside 1–4, and any type other than 1 or 2, set neither the
        // activity name nor the background.
        if (1 == item.getType()) {
            if (1 == item.getRuleType()) {
                holder.setBackgroundResource(R.id.rl_activity_bg, R.mipmap.activity_duration_bg);
                holder.setText(R.id.tv_activity_name, item.getTitle());
            } else if (2 == item.getRuleType()) {
                holder.setText(R.id.tv_activity_name, item.getTitle());
                holder.setBackgroundResource(R.id.rl_activity_bg, R.mipmap.offset_order_bg);
            } else if (3 == item.getRuleType()) {
                holder.setText(R.id.tv_activity_name, item.getTitle());
                holder.setBackgroundResource(R.id.rl_activity_bg, R.mipmap.guaranteed_activity_bg);
            } else if (4 == item.getRuleType()) {

                holder.setText(R.id.tv_activity_name, item.getTitle());
                holder.setBackgroundResource(R.id.rl_activity_bg, R.mipmap.activity_rebate_bg);
            }
        } else if (2 == item.getType()) {
            holder.setText(R.id.tv_activity_name, item.getTitle());
            holder.setBackgroundResource(R.id.rl_activity_bg, R.mipmap.free_commission_activity_bg);
        }
        //已结束添加标签
        if (item.getState() == 3) {
            // Both branches set the marker's visibility, so a recycled row that showed an ended
            // activity is cleared for the next one.
            holder.getView(R.id.iv_activity_end).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_activity_end).setVisibility(View.GONE);
        }
    }

    /**
     * Stateless dp/px conversions that read the density from the passed Context's resources on
     * each call.
     */
    public static class DipPx {

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.0, 10.3 dp
         * gives 20.6 + 0.5 = 21.1, which becomes 21.
         */
        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * Same rounding the other way. At density 3.0, 50 px gives 16.67 + 0.5 = 17.17, which
         * becomes 17.
         */
        public static int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        }
    }
}

package com.galvania.yc.driver.ui.adapter.appeal;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;

import java.util.List;

/**
 * Grid of images whose items are already full URLs (the photos of a submitted feedback), loaded
 * as they are.
 */
public class Image2Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Image2Adapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        Glide.with(getContext()).load(item).into((ImageView) holder.getView(R.id.iv_img));
    }
}

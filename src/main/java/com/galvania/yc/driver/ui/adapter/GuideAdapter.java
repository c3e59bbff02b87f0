package com.galvania.yc.driver.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.api.Api;

import java.util.List;

/**
 * Guide pages: one full-screen image per page (the row layout is the ImageView itself). Items are
 * image paths relative to the file server, as the start-image list gives them.
 */
public class GuideAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GuideAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        Glide.with(getContext()).load(Api.baseFileUrl + item).into((ImageView) holder.itemView);
    }
}

package com.galvania.yc.driver.ui.adapter.question;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;

import java.util.List;

/**
 * Grid of uploaded photos (full URLs), each with a delete mark; the caller registers the delete
 * mark as a child click view and removes the item itself.
 */
public class ImgListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImgListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        Glide.with(getContext()).load(item).into((ImageView) holder.getView(R.id.iv_images));
    }
}

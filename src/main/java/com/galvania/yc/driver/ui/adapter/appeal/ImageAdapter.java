package com.galvania.yc.driver.ui.adapter.appeal;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;

import java.util.List;

/**
 * Grid of a violation's report images. Items are paths relative to the file server, so each is
 * loaded with Api.baseFileUrl in front.
 */
public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        Glide.with(getContext()).load(Api.baseFileUrl + item).into((ImageView) holder.getView(R.id.iv_img));
    }
}

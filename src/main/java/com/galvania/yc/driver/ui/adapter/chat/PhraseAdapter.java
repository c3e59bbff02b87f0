package com.galvania.yc.driver.ui.adapter.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvania.yc.driver.R;

import java.util.List;

/**
 * List of quick chat phrases, one text per row.
 */
public class PhraseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhraseAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_phrase_content, item);
    }
}

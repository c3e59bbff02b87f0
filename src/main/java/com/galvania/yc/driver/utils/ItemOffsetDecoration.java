/*
 * Adds vertical space to the items of a RecyclerView: a top gap above every item, and a bottom gap
 * under the last one as well.
 */
package com.galvania.yc.driver.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项间距，最后一项额外加底部间距
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        // The dp value is converted to pixels once, here.
        mItemOffset = Utils.dip2px(itemOffset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example: with 5 items, position 4 gives 4 + 1 == 5, so that item gets both gaps; every
        // other position gets only the top gap.
        if (parent.getChildAdapterPosition(view) + 1 == state.getItemCount()) {
            outRect.set(0, mItemOffset, 0, mItemOffset);
        } else {
            outRect.set(0, mItemOffset, 0, 0);
        }
    }
}

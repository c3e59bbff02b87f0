/*
 * Splits the intent's address string into a page list, gives it to a ViewPager2 adapter that
 * builds one full-size ImageView per page, and keeps a "n/total" indicator in step with the
 * selected page. The list is built once in init() and shared by the adapter and the page callback.
 * No presenter or view is created, so the base class attaches nothing.
 */
package com.galvania.yc.driver.ui.activity.appeal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.GlideUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen image viewer. "image_urls" holds the image address (a comma-separated list is
 * paged through), "image_index" the page to open; a path without a scheme is loaded from
 * Api.baseFileUrl. Tapping an image closes the viewer.
 */
public class ImagePagerActivity extends BaseActivity {
    private TextView indicator;
    private List<String> urls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setNoBar(this, false);
        ViewPager2 pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);

        // The split result is copied into an ArrayList. For example, "a.jpg,b.jpg" gives two
        // pages, and because String.split drops trailing empty entries, "a.jpg," still gives one.
        urls = new ArrayList<>(Arrays.asList(getIntent().getStringExtra("image_urls").split(",")));
        pager.setAdapter(new ImageAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so with three addresses the second page shows "2/3".
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // An index past the list (the callers send the grid position with a single address)
        // is clamped by the pager to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0), false);
        // The text is set here directly so the first page is labelled even before any
        // page-selected callback. It reads getCurrentItem() rather than the extra, so a clamped
        // index shows the page actually on screen.
        indicator.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView, and
            // onBindViewHolder casts itemView back to it.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String url = urls.get(position);
            // Any address starting with "http", including "https", is used unchanged. Otherwise
            // the base is prepended, so "img/1.jpg" becomes Api.baseFileUrl + "img/1.jpg".
            if (!url.startsWith("http")) {
                url = Api.baseFileUrl + url;
            }
            GlideUtils.with(ImagePagerActivity.this).displayImage(url, (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }

    /**
     * Returning null makes BaseRxActivity skip attachView, and getPresenter() stays null for this
     * screen.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}

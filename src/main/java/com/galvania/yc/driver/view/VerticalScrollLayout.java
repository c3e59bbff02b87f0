package com.galvania.yc.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

import com.galvania.yc.driver.R;

/**
 * Shows the rows of a {@link BaseAdapter} one at a time and, once started, scrolls them upward in
 * turn: each row stays for the sleep time, then slides out at the top while the next slides in
 * from the bottom. The rows are rebuilt whenever the adapter reports a data change. Attributes
 * come from the {@code VerticalScrollLayout} styleable.
 */
public class VerticalScrollLayout extends ViewFlipper {

    private final int animDuration;
    private final boolean isCusDuration;
    private final int sleepTime;
    private BaseAdapter mAdapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalScrollLayout);
        animDuration = a.getInt(R.styleable.VerticalScrollLayout_vsl_animDuration, 500);
        isCusDuration = a.getBoolean(R.styleable.VerticalScrollLayout_vsl_isCusDuration, false);
        sleepTime = a.getInt(R.styleable.VerticalScrollLayout_vsl_sleepTime, 3000);
        a.recycle();
        setFlipInterval(sleepTime);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * A vertical slide over the row's own height; the duration is the vsl_animDuration attribute
     * when vsl_isCusDuration is set, else 500 ms.
     */
    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(isCusDuration ? animDuration : 500);
        return animation;
    }

    /**
     * Shows the adapter's rows; later data changes of the adapter rebuild them.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        }
        setupChildren();
    }

    private void setupChildren() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View row = mAdapter.getView(i, null, this);
            addView(row);
        }
    }

    /**
     * Starts scrolling the rows; a single row stays still.
     */
    public void setStart() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * Stops scrolling and leaves the current row shown.
     */
    public void setStop() {
        stopFlipping();
    }
}

package com.galvania.yc.driver.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 防止按钮重复点击：a second click on the same view within the interval is reported as a repeat.
 */
public class ButtonUtils {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static final ButtonUtils instance = new ButtonUtils();
    private long lastClickTime;
    private int lastViewId = -1;

    private ButtonUtils() {
    }

    public static ButtonUtils getInstance() {
        return instance;
    }

    /**
     * True when the same view was clicked less than a second ago. A click on another view is
     * never a repeat.
     */
    public boolean isFastDoubleClick(Context context, int viewId) {
        return isRepeat(viewId);
    }

    /** The same check for clicks handled in a fragment. */
    public boolean isFastDoubleClick(Fragment fragment, int viewId) {
        return isRepeat(viewId);
    }

    private synchronized boolean isRepeat(int viewId) {
        long now = System.currentTimeMillis();
        boolean repeat = viewId == lastViewId && now - lastClickTime < MIN_CLICK_INTERVAL;
        if (!repeat) {
            lastClickTime = now;
            lastViewId = viewId;
        }
        return repeat;
    }
}

package com.galvania.yc.driver.utils;

/**
 * 防止重复点击：any two clicks less than this far apart count as one.
 */
public class AndroidUtil {
    private static final long MIN_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True when called again within the interval since the last accepted click; that click is
     * then dropped by the caller.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

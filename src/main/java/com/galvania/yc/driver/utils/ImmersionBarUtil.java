/*
 * Static helpers that set up the status and navigation bars of an activity through ImmersionBar.
 * Each builds a fresh configuration and applies it with init, and most of them tag it with the
 * activity's local class name.
 */
package com.galvania.yc.driver.utils;

import android.app.Activity;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.galvania.yc.driver.R;

public class ImmersionBarUtil {

    /**
     * Hides both the status and navigation bars; isTrue turns keyboard adjustment on or off.
     */
    public static void setNoBar(Activity activity, boolean isTrue) {
        ImmersionBar.with(activity)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .addTag(activity.getLocalClassName())
                .keyboardEnable(isTrue)
                .init();
    }

    public static void setNoNavigationBar(Activity activity) {
        ImmersionBar.with(activity)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * The status bar is transparent, and topView is passed as the view that covers the status bar
     * area.
     */
    public static void setTransparentBar(Activity activity, View topView) {
        ImmersionBar.with(activity)
                .addTag(activity.getLocalClassName())
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarView(topView)
                .keyboardEnable(true)
                .init();
    }

    public static void setWhiteBar2(Activity activity) {
        ImmersionBar.with(activity)
                .addTag(activity.getLocalClassName())
                .statusBarColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Differs from setWhiteBar2 only in turning keyboard adjustment on.
     */
    public static void setWhiteBar(Activity activity) {
        ImmersionBar.with(activity)
                .addTag(activity.getLocalClassName())
                .statusBarColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
    }
}

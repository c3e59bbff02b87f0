/*
 * Stand-in for JiGuang's JAnalytics SDK (cn.jiguang.analytics), which is not served: the real SDK
 * uploads page statistics to JiGuang's servers. Nothing is uploaded here. Only what the app calls is
 * kept.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Page statistics: the pages open now are kept, in the order they opened.
 */
public final class JAnalyticsInterface {
    private static final List<String> openPages = new ArrayList<>();

    private JAnalyticsInterface() {
    }

    public static void onPageStart(Context context, String pageName) {
        openPages.add(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        openPages.remove(pageName);
    }
}

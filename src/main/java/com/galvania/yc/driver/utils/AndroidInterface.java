package com.galvania.yc.driver.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * 网页调用原生的接口，注册为 JS 对象 "$Android"（仅限本站页面）。A page calls
 * window.$Android.navigateBack() to go back: one step in the page history, or out of the screen
 * when there is none.
 */
public class AndroidInterface {
    private final AgentWeb agent;
    private final Activity activity;

    public AndroidInterface(AgentWeb agent, Activity activity) {
        this.agent = agent;
        this.activity = activity;
    }

    /**
     * Called from the page's script thread; the work is done on the UI thread.
     */
    @JavascriptInterface
    public void navigateBack() {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            if (!agent.back()) {
                activity.finish();
            }
        });
    }
}

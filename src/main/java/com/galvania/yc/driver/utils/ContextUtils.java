package com.galvania.yc.driver.utils;

import android.app.Application;

/**
 * The running Application, for code that has no Context of its own; MyApplication sets it at start.
 */
public class ContextUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getCurApplication() {
        return application;
    }
}

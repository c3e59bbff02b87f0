/*
 * Creates one shared ConsoleConfig on first request, with a double-checked lock on a volatile
 * field so other threads see a fully built instance; the Context argument is not used.
 */
package com.galvania.yc.driver.utils;

import android.content.Context;

/**
 * 人脸活体检测设置的唯一持有者。
 */
public class ConsoleConfigManager {
    private static volatile ConsoleConfigManager instance;
    private final ConsoleConfig config = new ConsoleConfig();

    private ConsoleConfigManager() {
    }

    public static ConsoleConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConsoleConfigManager.class) {
                if (instance == null) {
                    instance = new ConsoleConfigManager();
                }
            }
        }
        return instance;
    }

    public ConsoleConfig getConfig() {
        return config;
    }
}

/*
 * Stand-in for the Toaster library: shows each message as a plain Android Toast on the main thread.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {
    private static Application application;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(Object object) {
        show(String.valueOf(object), Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Object object) {
        show(String.valueOf(object), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(Object object) {
        show(String.valueOf(object), Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        // If init was never called, this stub silently shows nothing, unlike Toaster, which throws
        // an IllegalStateException when it is used before initialisation.
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        Runnable toast = () -> Toast.makeText(application, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}

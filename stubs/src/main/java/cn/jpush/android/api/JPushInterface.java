/*
 * Stand-in for the JPush / JCore SDK (cn.jpush.android, cn.jiguang), which is not served: the real
 * SDK keeps a connection to JiGuang's push servers from a native service. There is no push service
 * here: calls are accepted and their state is kept in memory. Only what the app calls is kept.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The push client's switches. Push starts running (isPushStopped is false) until stopPush.
 */
public final class JPushInterface {
    /** The intent extra holding a notification's alert text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean pushStopped;
    private static String alias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /**
     * Keeps the alias this device is known by; the sequence only pairs a request with its answer.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /**
     * Push notifications are only ever shown by the push service, and there is none, so there is
     * nothing to clear.
     */
    public static void clearAllNotifications(Context context) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}

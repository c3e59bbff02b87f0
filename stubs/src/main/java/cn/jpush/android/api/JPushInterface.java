/*
 * Stand-in for the JPush / JCore SDK (cn.jpush.android, cn.jiguang), which is not served: the real
 * SDK keeps a connection to JiGuang's push servers from a native service. Here the push client is a
 * websocket to the backend replacement, named by the setting jpush.server; with no setting there is
 * no connection. Only what the app calls is kept.
 */
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The push client. init gives the device a registration id and connects to {@code <jpush.server>/jpush};
 * setAlias tells the server which alias the device answers to; stopPush closes the connection and
 * resumePush opens it again. A push {@code {message}} reaches the app's receiver as a custom
 * message; a push {@code {alert, extras}} is shown as a notification, and reaches the receiver as
 * arrived and, when the notification is tapped, as opened.
 */
public final class JPushInterface {
    /** The intent extra holding a notification's alert text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** The broadcast that carries the push client's events to the app's receiver (its manifest filter). */
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    /** Which event a broadcast carries: register, connected, message, arrived or opened. */
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String CHANNEL = "jpush";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Set<Integer> shown = new HashSet<>();

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean pushStopped;
    private static String alias;
    private static Context appContext;
    private static String registrationId;
    private static WebSocket connection;
    private static int lastNotificationId;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Gives the device its registration id (kept across starts) and connects; an earlier connection closes. */
    public static void init(Context context) {
        initialized = true;
        appContext = context.getApplicationContext();
        SharedPreferences kept = appContext.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        registrationId = kept.getString("registrationId", null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            kept.edit().putString("registrationId", registrationId).apply();
        }
        connect();
    }

    /**
     * Keeps the alias this device is known by and tells the server; the sequence only pairs a
     * request with its answer.
     */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (connection != null && alias != null) {
            connection.send(new JSONObject(Collections.singletonMap("alias", alias)).toString());
        }
    }

    public static void stopPush(Context context) {
        pushStopped = true;
        connect();
    }

    public static void resumePush(Context context) {
        pushStopped = false;
        connect();
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** Removes every notification the push client has shown. */
    public static synchronized void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : shown) {
            manager.cancel(id);
        }
        shown.clear();
    }

    public static synchronized void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
        shown.remove(notificationId);
    }

    /** Closes the connection there is, and opens one unless push is stopped or no server is set. */
    private static synchronized void connect() {
        if (connection != null) {
            connection.close(1000, null);
            connection = null;
        }
        String server = System.getProperty("jpush.server");
        if (server == null || pushStopped || appContext == null) {
            return;
        }
        Request request = new Request.Builder().url(server + "/jpush?registrationId=" + registrationId).build();
        connection = HTTP.newWebSocket(request, new Listener());
        setAlias(appContext, 0, alias);
    }

    private static Intent event(String name) {
        return new Intent(ACTION_RECEIVER_MESSAGE).setPackage(appContext.getPackageName()).putExtra(EXTRA_EVENT, name);
    }

    /** Hands an event to the app's receiver on the main thread, where broadcasts are received. */
    private static void deliver(WebSocket from, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (JPushInterface.class) {
                if (from != connection) {
                    return;
                }
            }
            event.run();
        });
    }

    /** Shows a push's notification; tapping it sends the opened event. */
    private static synchronized Intent showNotification(String alert, String extras) {
        int id = ++lastNotificationId;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent opened = event("opened").putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_EXTRA, extras);
        manager.notify(id, new NotificationCompat.Builder(appContext, CHANNEL)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(appContext, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        shown.add(id);
        return event("arrived").putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_EXTRA, extras).putExtra(EXTRA_ALERT, alert);
    }

    private static final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            deliver(webSocket, () -> {
                appContext.sendBroadcast(event("register").putExtra(EXTRA_REGISTRATION_ID, registrationId));
                appContext.sendBroadcast(event("connected").putExtra(EXTRA_CONNECTED, true));
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            deliver(webSocket, () -> {
                try {
                    JSONObject push = new JSONObject(text);
                    appContext.sendBroadcast(push.has("message")
                            ? event("message").putExtra(EXTRA_MESSAGE, push.getString("message"))
                            : showNotification(push.optString("alert"), push.optString("extras", "{}")));
                } catch (JSONException e) {
                    // not a push
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            deliver(webSocket, () -> appContext.sendBroadcast(event("connected").putExtra(EXTRA_CONNECTED, false)));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onClosed(webSocket, 0, null);
        }
    }
}

/*
 * Builds the ongoing notification that a location service shows while it runs in the foreground.
 * Tapping the notification opens MainActivity. On API 26 and later it first registers a quiet,
 * low-importance channel, because notifications there must name a channel. Each call builds a new
 * Notification and leaves posting it to the caller.
 */
package com.galvania.yc.driver.utils.mapUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.activity.MainActivity;

/**
 * 后台定位时常驻通知栏的通知（定位服务转为前台服务时需要）。
 */
public class locationUtil {
    private static final String CHANNEL_ID = "background_location";
    private static final String CHANNEL_NAME = "后台定位";

    /**
     * 建一条通知，点击回到首页；Android 8 以上先建好通知渠道。
     */
    public static Notification buildNotification(Context context) {
        Notification.Builder builder;
        // Channels exist only from API 26 (O); older releases use the channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance shows the notification without sound. Re-creating a channel with an
            // id that already exists is allowed, so calling this method more than once does no
            // harm.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("正在后台定位")
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }
}

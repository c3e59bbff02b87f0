/*
 * Stand-in for the XXPermissions library (not served by the reachable registry). Runtime
 * permissions are asked through the platform's request dialog (Activity.requestPermissions from a
 * headless fragment); the special permissions (overlay, battery optimisation, notifications,
 * package installs, all-files access) open their settings screen and are checked again on return.
 * The granted and denied lists go to the callback.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    static final String REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS";
    static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
    static final String REQUEST_INSTALL_PACKAGES = "android.permission.REQUEST_INSTALL_PACKAGES";
    static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.request(activity, new ArrayList<>(permissions), missing, callback);
    }

    public static boolean isGranted(Context context, String permission) {
        switch (permission) {
            case SYSTEM_ALERT_WINDOW:
                // Settings.canDrawOverlays here and canRequestPackageInstalls below are called
                // with no SDK check, unlike MANAGE_EXTERNAL_STORAGE; the library counts such a
                // permission as granted on Android versions that lack it.
                return Settings.canDrawOverlays(context);
            case REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            case NOTIFICATION_SERVICE:
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                return notificationManager.areNotificationsEnabled();
            case REQUEST_INSTALL_PACKAGES:
                return context.getPackageManager().canRequestPackageInstalls();
            case MANAGE_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
            default:
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    static boolean isSpecial(String permission) {
        return settingsIntent(null, permission) != null;
    }

    /** The settings screen of a special permission, or null for a runtime permission. */
    static Intent settingsIntent(Context context, String permission) {
        Uri packageUri = context == null ? null : Uri.parse("package:" + context.getPackageName());
        switch (permission) {
            case SYSTEM_ALERT_WINDOW:
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
            case REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
                return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri);
            case NOTIFICATION_SERVICE:
                return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context == null ? null : context.getPackageName());
            case REQUEST_INSTALL_PACKAGES:
                return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            case MANAGE_EXTERNAL_STORAGE:
                return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
            default:
                return null;
        }
    }

    /**
     * Opens the settings screen where the user can grant the given permissions: a special
     * permission's own screen when it is the only one, otherwise the app's details page.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = permissions.size() == 1 ? settingsIntent(activity, permissions.get(0)) : null;
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }
}

package com.galvania.yc.driver.utils;

import android.app.Activity;

import com.hjq.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens (BaseActivity adds and removes each), so that a flow can close several
 * of them at once.
 */
public class ActivityManagerUtil {
    private static final long EXIT_INTERVAL = 2000;
    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();
    private static long lastBackTime;
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * True on the second back press within two seconds; the first one only tells the driver.
     */
    public static boolean doubleClickExit() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            Toaster.show("再按一次退出程序");
            return false;
        }
        return true;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen of the given class. */
    public void finishActivity(Class<?> type) {
        List<Class<?>> types = new ArrayList<>();
        types.add(type);
        finishActivityCollection(types);
    }

    /** Finishes every open screen whose class is in the list. */
    public void finishActivityCollection(List<Class<?>> types) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (types.contains(activity.getClass())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /** Finishes every open screen but those of the given class. */
    public void finishAllActivity(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}

/*
 * Tracks whether the app is in the foreground, and shows a draggable floating status window once
 * every activity has stopped. The singleton is registered once by init as the lifecycle callbacks
 * for every activity. The started/stopped counter decides when the app leaves or returns, and
 * setWindow then shows or removes the window. The resume/pause flags, cleared through a posted
 * check, back isForeground. For the main screen, an observer on the "EventA" bus turns start and
 * stop results into speech and icon changes, while clicks on the window post sticky start or stop
 * requests to EventBus.
 */
package com.galvania.yc.driver.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import cody.bus.ElegantBus;
import cody.bus.ObserverWrapper;

import com.hjq.toast.Toaster;
import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.SpringDraggable;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.VoiceTextUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于检测 App 是否处于前台
 */
public class ForegroundCheck implements Application.ActivityLifecycleCallbacks {
    /**
     * True from a resume until a posted pause check runs with no resume in between.
     */
    private boolean foreground = false;
    /**
     * Lets the posted pause check tell whether a resume came after the pause that posted it.
     */
    private boolean paused = true;
    /**
     * Observer for the most recent main screen, kept so it can be removed explicitly.
     */
    private ObserverWrapper<Object> foreverObserverWrapper;
    /**
     * Main screen that owns the observer; only its destruction removes the observer.
     */
    private Activity observerActivity;
    /**
     * The floating window, or null when none is shown; it is nulled after every cancel so
     * showGlobalWindow builds a new one.
     */
    private EasyWindow<?> xToast;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that first loads
     * this class.
     */
    private final Handler handler = new Handler();
    /**
     * Last posted pause check, kept so it can be removed before a new one is posted or on resume.
     */
    private Runnable check;
    /**
     * Activities started but not yet stopped. Example: A starts (1), B starts (2), A stops (1), B
     * stops (0), and at 0 the window is shown.
     */
    public int count = 0;//记录activity开启的数量

    /**
     * Eager singleton; the private constructor leaves get() as the only way to reach it.
     */
    private static final ForegroundCheck instance = new ForegroundCheck();
    /**
     * Even at 0, the check runs as a separate message after the current callback returns, not
     * inline.
     */
    private static final int CHECK_DELAY = 0;

    private ForegroundCheck() {
    }

    /**
     * Call once with the Application; until then no callbacks arrive, so the counter and flags
     * never change.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundCheck get() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName is the class name relative to the app package, so only the main screen
        // under ui.activity matches.
        if ("ui.activity.MainActivity".equals(activity.getLocalClassName())) {
            // Only one observer is held: a new main screen's replaces the one before, since the
            // old screen is destroyed only after the new one is created.
            if (foreverObserverWrapper != null) {
                ElegantBus.getDefault("EventA").removeObserver(foreverObserverWrapper);
            }
            observerActivity = activity;
            // Handles four result strings (stop succeeded, stop failed, start succeeded, start
            // failed) by speaking and switching the window icon; any other event is only logged.
            foreverObserverWrapper = new ObserverWrapper<Object>() {
                @Override
                public void onChanged(Object event) {
                    LogUtils.e(event.toString());
                    switch (event.toString()) {
                        case "停止成功":
                            SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("stop"));
                            xToast.setImageDrawable(R.id.listener_img, R.mipmap.sys_status1);
                            break;
                        case "停止失败":
                            SpeakVoiceUtil.getInstance().speak("停止听单失败");
                            xToast.setImageDrawable(R.id.listener_img, R.mipmap.sys_status2);
                            break;
                        case "开始成功":
                            // On a successful start, every MainActivity is finished and a new one
                            // is started from the screen that registered this observer.
                            SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("departure"));
                            xToast.setImageDrawable(R.id.listener_img, R.mipmap.sys_status2);
                            //结束之前的MainActivity
                            ActivityManagerUtil.getInstance().finishAllActivity(MainActivity.class);
                            //启动新的MainActivity
                            Intent intent = new Intent(activity, MainActivity.class);
                            // The new screen's onActivityCreated removes this observer and
                            // registers its own.
                            activity.startActivity(intent);
                            break;
                        case "开始失败":
                            SpeakVoiceUtil.getInstance().speak("开始听单失败");
                            xToast.setImageDrawable(R.id.listener_img, R.mipmap.sys_status1);
                            break;
                    }
                }
            };
            // A forever observer ignores lifecycle, so only the removal in onActivityDestroyed or
            // a newer main screen stops it.
            ElegantBus.getDefault("EventA").observeForever(foreverObserverWrapper);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if ("ui.activity.MainActivity".equals(activity.getLocalClassName())) {
            // An older main screen destroyed after its replacement was created does not match, so
            // the newer observer stays registered.
            if (activity == observerActivity) {
                ElegantBus.getDefault("EventA").removeObserver(foreverObserverWrapper);
                observerActivity = null;
            }
            // The window is removed whenever any main screen is destroyed, owner or not.
            if (xToast != null) {
                xToast.cancel();
                xToast = null;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Removing the previous check first leaves at most one check pending.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        handler.postDelayed(check = () -> {
            // foreground is cleared only if no resume came after this pause.
            if (foreground && paused) {
                foreground = false;
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Setting the flag here and cancelling the pending check keeps a pause-then-resume between
        // two activities from ever reading as background.
        foreground = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of 0 before the increment means the app is coming back from the background, so
        // the window is removed.
        if (count == 0) {
            LogUtils.i("监听到应用进入前台");
            if (xToast != null) {
                xToast.cancel();
                xToast = null;
            }
        }
        count++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        count--;
        // With no started activity left, the window is offered for the activity that stopped last.
        if (count == 0) {
            LogUtils.i("监听到应用进入后台了");
            setWindow(activity);
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Each guard that fails cancels any existing window and returns. Guards in order: the activity
     * is alive, the "isLogin" flag is set, the "isOpenSysWindow" preference is on, the screen is
     * not excluded, and overlays are allowed.
     */
    private void setWindow(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (xToast != null) {
                xToast.cancel();
                xToast = null;
            }
            return;
        }
        if (!MMKV.defaultMMKV().decodeBool("isLogin", false)) {
            if (xToast != null) {
                xToast.cancel();
                xToast = null;
            }
            return;
        }
        if (!SharePreferenceUtil.getBoolean(activity.getApplicationContext(), "isOpenSysWindow", false)) {
            if (xToast != null) {
                xToast.cancel();
                xToast = null;
            }
            return;
        }
        LogUtils.e(activity.getLocalClassName());
        // Screens for launch, login, onboarding and picking pictures never show the window.
        // Classes outside the app package appear here under their full names.
        if ("ui.activity.TransitionalActivity".equals(activity.getLocalClassName()) || "ui.activity.LaunchActivity".equals(activity.getLocalClassName()) || "ui.activity.GuideActivity".equals(activity.getLocalClassName()) || "ui.activity.LoginActivity".equals(activity.getLocalClassName()) || "ui.activity.MyWebviewActivity".equals(activity.getLocalClassName()) || "ui.activity.JoinTypeActivity".equals(activity.getLocalClassName()) || "ui.activity.JoinWithCarActivity".equals(activity.getLocalClassName()) || "ui.activity.RentWithCarActivity".equals(activity.getLocalClassName()) || "ui.activity.RentWithCarSuccessActivity".equals(activity.getLocalClassName()) || "ui.activity.JoinIdCardActivity".equals(activity.getLocalClassName()) || "com.baidu.ocr.ui.camera.CameraActivity".equals(activity.getLocalClassName()) || "ui.activity.JoinDriverCardActivity".equals(activity.getLocalClassName()) || "ui.activity.JoinTravelCardActivity".equals(activity.getLocalClassName()) || "com.luck.picture.lib.basic.PictureSelectorSupporterActivity".equals(activity.getLocalClassName()) || "ui.activity.JoinCarQualificationActivity".equals(activity.getLocalClassName()) || "ui.activity.JoinInsuranceInfoActivity".equals(activity.getLocalClassName())) {
            if (xToast != null) {
                xToast.cancel();
                xToast = null;
            }
            return;
        }
        if (!Utils.canDrawOverlays(activity)) {
            if (xToast != null) {
                xToast.cancel();
                xToast = null;
            }
            return;
        }
        // The window is built on the Application, not the activity that just stopped.
        showGlobalWindow(activity.getApplication(), activity);
    }

    private void showGlobalWindow(Application application, Activity activity) {
        // A window is built only when none exists; an existing one is reused and only its click
        // listener is replaced.
        if (xToast == null) {
            xToast = new EasyWindow<>(application);
            xToast.setContentView(R.layout.window_listener_order)
                    .setDraggable(new SpringDraggable())
                    .setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            // decodeInt returns 0 for a missing key, so for any carStatus other than 1 or 2 the
            // window is built but show is never called.
            if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                RxTimerUtil.stop();
                xToast.setImageDrawable(R.id.listener_img, R.mipmap.sys_status2).show();
            } else if (MMKV.defaultMMKV().decodeInt("carStatus") == 1) {
                xToast.setImageDrawable(R.id.listener_img, R.mipmap.sys_status1).show();
            }
        }
        // Clicks act only while the app is in the background. A lost login shows a toast and
        // removes the window; otherwise carStatus 2 posts a stop request and 1 posts a start
        // request. Both are sticky, so subscribers that register later still receive them.
        xToast.setOnClickListener(R.id.listener_img, new EasyWindow.OnClickListener<View>() {

            @Override
            public void onClick(EasyWindow<?> window, View view) {
                if (!get().isForeground()) {
                    if (!MMKV.defaultMMKV().decodeBool("isLogin", false)) {
                        Toaster.showLong("登录已失效");
                        if (xToast != null) {
                            xToast.cancel();
                            xToast = null;
                        }
                        return;
                    }
                    if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                        EventBus.getDefault().postSticky("停止后台听单");
                    } else if (MMKV.defaultMMKV().decodeInt("carStatus") == 1) {
                        EventBus.getDefault().postSticky("开始后台听单");
                    }
                }
            }
        });
    }
}

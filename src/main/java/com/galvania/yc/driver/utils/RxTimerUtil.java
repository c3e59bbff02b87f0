package com.galvania.yc.driver.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 定时任务（首页刷新订单）。One timer at a time: interval replaces the running one, stop pauses its
 * ticks without ending it, resume lets them through again, cancel ends it.
 */
public class RxTimerUtil {
    private static Disposable mDisposable;
    private static volatile boolean paused;

    public interface IRxNext {
        void doNext(long number);
    }

    /**
     * 每隔 milliseconds 毫秒在主线程执行一次 next（首次在一个周期之后）。
     */
    public static void interval(long milliseconds, final IRxNext next) {
        cancel();
        mDisposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (!paused && next != null) {
                        next.doNext(number);
                    }
                });
    }

    /** 暂停：计时继续，但不再回调。 */
    public static void stop() {
        paused = true;
    }

    /** 恢复回调。 */
    public static void resume() {
        paused = false;
    }

    /** 取消计时。 */
    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }
}

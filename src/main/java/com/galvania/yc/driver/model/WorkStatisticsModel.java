package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * The driver's accumulated work figures and their detail.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class WorkStatisticsModel<T> {

    /** GET app/driver/statistics/getDriverAccumulated: answers {@code BaseResponse<WorkStatisticsBean>}. */
    public void getDriverAccumulated(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverAccumulated(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/statistics/getDriverAccumulatedDetail: answers {@code BaseResponse<WorkStatisticsBean>}. */
    public void getDriverAccumulatedDetail(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverAccumulatedDetail(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

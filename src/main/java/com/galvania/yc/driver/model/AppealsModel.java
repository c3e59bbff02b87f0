package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * Violations against the driver and the driver's appeals.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class AppealsModel<T> {

    /** GET app/driver/appeal/getDriverViolationList: answers {@code BaseResponse<List<AppealInfoBean>>}. */
    public void getDriverViolationList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverViolationList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/appeal/getDriverViolationInfo: answers {@code BaseResponse<AppealInfoBean>}. */
    public void getDriverViolationInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverViolationInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/appeal/getDriverAppealLog: answers {@code BaseResponse<List<AppealLogBean>>}. */
    public void getDriverAppealLog(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverAppealLog(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/appeal/updateDriverAppeal: answers {@code BaseResponse<Object>}. */
    public void updateDriverAppeal(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().updateDriverAppeal(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * Joining with a rented car: the cities, the companies of a city, and the rent application.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class AddModel<T> {

    /** GET app/driver/join/getAreaList: answers {@code BaseResponse<List<CityBean>>}. */
    public void getAreaList(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getAreaList(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/join/getDepts: answers {@code BaseResponse<List<DeptBean>>}. */
    public void getDepts(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDepts(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/join/submitDriverRent: answers {@code BaseResponse<Object>}. */
    public void submitDriverRent(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().submitDriverRent(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

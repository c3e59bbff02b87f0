package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * The latest app version, asked for without a token.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class UpdateModel<T> {

    /** GET app/driver/version/getDriverAppVersionInfo: answers {@code BaseResponse<AppVersionBean>}. */
    public void getDriverAppVersionInfo(Context context, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverAppVersionInfo(map), isLoading, cancelable, transformer, listener);
    }
}

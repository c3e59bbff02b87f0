package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * Sign-in by SMS code. Neither call carries a token.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class LoginModel<T> {

    /** POST app/driver/login/getSmsCode: answers {@code BaseResponse<Object>}. */
    public void getSmsCode(Context context, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getSmsCode(map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/login/goLogin: answers {@code BaseResponse<LoginBean>}. */
    public void goLogin(Context context, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().goLogin(map), isLoading, cancelable, transformer, listener);
    }
}

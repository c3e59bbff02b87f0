package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * The driver's notices: activities, order reminders and system messages, one page at a time.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class MessageModel<T> {

    /** GET app/driver/message/getAppDriverMessageActivityPage: answers {@code BaseResponse<List<MessageTypeList>>}. */
    public void getAppDriverMessageActivityPage(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDriverMessageActivityPage(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/message/getAppDriverMessageOrderPage: answers {@code BaseResponse<List<MessageTypeList>>}. */
    public void getAppDriverMessageOrderPage(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDriverMessageOrderPage(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/message/getAppDriverMessageSystemPage: answers {@code BaseResponse<List<MessageTypeList>>}. */
    public void getAppDriverMessageSystemPage(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDriverMessageSystemPage(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

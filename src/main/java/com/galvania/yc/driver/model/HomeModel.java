/*
 * Turns each home-screen and duty request into one call. The method builds the observable from
 * RetrofitManager.getApi() with the bearer-wrapped token and, for seven of the eleven methods, the
 * caller's map. It then hands that observable, with the context, loading flags, transformer and
 * listener, to RetrofitManager.execute. The class keeps no state, so going online, fetching orders
 * and grabbing one are ordered only by the caller.
 */
package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * Home screen and duty: online state, new orders, grabbing an order, today's figures, voice texts
 * and unread count.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class HomeModel<T> {

    /** GET app/driver/home/getDriverOlineState: answers {@code BaseResponse<Integer>}. */
    public void getDriverOlineState(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read of the online state; the two POSTs below change it, and nothing here
        // caches the last answer.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverOlineState(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/home/driverOnlineStateOn: answers {@code BaseResponse<Object>}. */
    public void driverOnlineStateOn(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts the caller's map to go online; this class does not track whether the driver is
        // already online, so a repeat call is passed to execute again.
        RetrofitManager.execute(context, RetrofitManager.getApi().driverOnlineStateOn(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/home/driverOnlineStateOff: answers {@code BaseResponse<Object>}. */
    public void driverOnlineStateOff(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Mirror of driverOnlineStateOn with its own map; the caller must pick which one to send,
        // as no state here decides.
        RetrofitManager.execute(context, RetrofitManager.getApi().driverOnlineStateOff(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/home/getAllVoice: answers {@code BaseResponse<List<voiceBean>>}. */
    public void getAllVoice(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Read of the voice texts, sending the caller's map with the token.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAllVoice(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/home/getDriverHomepageMessageUnreadCount: answers {@code HomeMessageBean}. */
    public void getDriverHomepageMessageUnreadCount(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read; the only endpoint note in this class that names no BaseResponse
        // envelope.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverHomepageMessageUnreadCount(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/home/getDriverOnlineTimeAndStatement: answers {@code BaseResponse<MyInfoBean>}. */
    public void getDriverOnlineTimeAndStatement(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read; as with getDriverOlineState, the token is the request's only input.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverOnlineTimeAndStatement(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/home/getNewOrder: answers {@code BaseResponse<OrderBean>}. */
    public void getNewOrder(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Sends the caller's map to ask for a new order; each call runs execute again, and no
        // order is kept here between calls.
        RetrofitManager.execute(context, RetrofitManager.getApi().getNewOrder(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/home/getOrderList: answers {@code BaseResponse<List<OrderBean>>}. */
    public void getOrderList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // List read with the caller's map; any paging values travel in that map, as the method
        // takes no page arguments.
        RetrofitManager.execute(context, RetrofitManager.getApi().getOrderList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/home/getProcessingOrder: answers {@code BaseResponse<ProcessingOrderBean>}. */
    public void getProcessingOrder(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read of the order in progress, taking no order id.
        RetrofitManager.execute(context, RetrofitManager.getApi().getProcessingOrder(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/home/getPushOrderInfo: answers {@code BaseResponse<OrderBean>}. */
    public void getPushOrderInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Reads one pushed order's details; which order is meant is named only by the caller's
        // map.
        RetrofitManager.execute(context, RetrofitManager.getApi().getPushOrderInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/home/goGrabOrder: answers {@code BaseResponse<Object>}. */
    public void goGrabOrder(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts the grab request with the caller's map; only the listener learns whether the grab
        // went through, as nothing here reads the answer.
        RetrofitManager.execute(context, RetrofitManager.getApi().goGrabOrder(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

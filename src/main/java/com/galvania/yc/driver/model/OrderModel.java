/*
 * Sends each step of a running order, from fetching it through pick-up, route change, price,
 * cancellation, rating and the alarm record, as one hand-off to RetrofitManager.execute. Every
 * method takes a token and a map, wraps the token with RetrofitManager.bearer and passes the map
 * to the API method untouched, so the map's keys alone say which order a call is about. The class
 * has no fields, so it keeps no order state and does not enforce the sequence of steps; calling
 * arriveLocation before startPickupUser, for example, is not stopped here and is left for the
 * server to accept or refuse.
 */
package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * One order on its way: heading to the passenger, arrival, pick-up, route, price, cancellation,
 * rating and the alarm record.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class OrderModel<T> {

    /** GET app/driver/order/getOrderInfo: answers {@code BaseResponse<OrderBean>}. */
    public void getOrderInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Returns an OrderBean; since nothing is cached, a screen that wants fresh status after
        // any later step must call this again.
        RetrofitManager.execute(context, RetrofitManager.getApi().getOrderInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/startPickupUser: answers {@code BaseResponse<Object>}. */
    public void startPickupUser(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // First of the progress writes; each answers BaseResponse<Object>, so the listener gets no
        // typed order back.
        RetrofitManager.execute(context, RetrofitManager.getApi().startPickupUser(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/arriveLocation: answers {@code BaseResponse<Object>}. */
    public void arriveLocation(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Sends the map as given; repeating the call sends a second request, since nothing here
        // tracks that arrival was already reported.
        RetrofitManager.execute(context, RetrofitManager.getApi().arriveLocation(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/receivedUser: answers {@code BaseResponse<Object>}. */
    public void receivedUser(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Same shape as arriveLocation: bearer value first, then the caller's map, with no check
        // on either.
        RetrofitManager.execute(context, RetrofitManager.getApi().receivedUser(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/confirmUserInfo: answers {@code BaseResponse<Object>}. */
    public void confirmUserInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Answers Object like the other progress writes; any data to confirm must already be in
        // the map.
        RetrofitManager.execute(context, RetrofitManager.getApi().confirmUserInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/order/cancleReasonList: answers {@code BaseResponse<List<DriverCancelReasonBean>>}. */
    public void cancleReasonList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Read answering a list of DriverCancelReasonBean; this model does not pass a chosen
        // reason on, so it reaches cancleOrder only through the map the caller builds.
        RetrofitManager.execute(context, RetrofitManager.getApi().cancleReasonList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/cancleOrder: answers {@code BaseResponse<Object>}. */
    public void cancleOrder(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Sends the cancel write with the map as given; this method returns before the reply, and
        // a failure arrives only through the listener.
        RetrofitManager.execute(context, RetrofitManager.getApi().cancleOrder(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/order/currentPrice: answers {@code BaseResponse<currentPriceBean>}. */
    public void currentPrice(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Each call is a fresh request answered as currentPriceBean; polling the price means
        // calling again, since no value is stored here.
        RetrofitManager.execute(context, RetrofitManager.getApi().currentPrice(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/getArrivesWayPoint: answers {@code BaseResponse<ArrivesWayPointBean>}. */
    public void getArrivesWayPoint(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Marked POST yet answers typed data, an ArrivesWayPointBean, so unlike most POSTs here
        // its listener gets a payload to read.
        RetrofitManager.execute(context, RetrofitManager.getApi().getArrivesWayPoint(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/updateOrderRoute: answers {@code BaseResponse<Object>}. */
    public void updateOrderRoute(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Route change sent as a map; the reply is Object, so no route or price comes back with
        // it.
        RetrofitManager.execute(context, RetrofitManager.getApi().updateOrderRoute(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/order/getDOrderEvaluate: answers {@code BaseResponse<DOrderEvaluateBean>}. */
    public void getDOrderEvaluate(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Reads an existing rating as DOrderEvaluateBean, while addDriverOrderEvaluate writes one
        // through a plain map.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDOrderEvaluate(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/addDriverOrderEvaluate: answers {@code BaseResponse<Object>}. */
    public void addDriverOrderEvaluate(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Write answering Object; a second call is not blocked here, so duplicate ratings are
        // stopped, if at all, outside this class.
        RetrofitManager.execute(context, RetrofitManager.getApi().addDriverOrderEvaluate(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/addBailoutRecord: answers {@code BaseResponse<String>}. */
    public void addBailoutRecord(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // The only write in this class answering a String rather than Object, so its listener
        // receives text data back.
        RetrofitManager.execute(context, RetrofitManager.getApi().addBailoutRecord(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * The driver's itinerary: past orders, their fees, reminders to pay, removal and feedback.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class MyOrderModel<T> {

    /** GET app/driver/myorder/getMyOrderList: answers {@code BaseResponse<List<OrderBean>>}. */
    public void getMyOrderList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getMyOrderList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/myorder/getOrderFeeDetail: answers {@code BaseResponse<FeeDetailBean>}. */
    public void getOrderFeeDetail(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getOrderFeeDetail(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/myorder/memberOrderDetail: answers {@code BaseResponse<PassengerFeeDetailBean>}. */
    public void memberOrderDetail(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().memberOrderDetail(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/myorder/pressOrder: answers {@code BaseResponse<Object>}. */
    public void pressOrder(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().pressOrder(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/myorder/removeMyOrder: answers {@code BaseResponse<Object>}. */
    public void removeMyOrder(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().removeMyOrder(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/myorder/driverReportFeedback: answers {@code BaseResponse<Object>}. */
    public void driverReportFeedback(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().driverReportFeedback(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;
import okhttp3.MultipartBody;

/**
 * The end of a trip: arrival at the destination, the trip recording, and the bill.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class PutOrderInfoModel<T> {

    /** GET app/driver/order/getOrderInfo: answers {@code BaseResponse<OrderBean>}. */
    public void getOrderInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getOrderInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/arrivesDestination: answers {@code BaseResponse<Object>}. */
    public void arrivesDestination(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().arrivesDestination(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/file/upAudio: answers {@code BaseResponse<String>}. */
    public void upAudio(Context context, String token, MultipartBody.Part part, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().upAudio(RetrofitManager.bearer(token), part, map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/uploadOrderRecord: answers {@code BaseResponse<Object>}. */
    public void uploadOrderRecord(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().uploadOrderRecord(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/order/sendBill: answers {@code BaseResponse<Object>}. */
    public void sendBill(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().sendBill(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * Heat map data: where orders and drivers are, and the order count of one map cell.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class DriverHeatMapModel<T> {

    /** GET app/driver/heatmap/getCellCenterOrderNum: answers {@code BaseResponse<CellCenterOrderNumBean>}. */
    public void getCellCenterOrderNum(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getCellCenterOrderNum(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/heatmap/getDriverHeatMapList: answers {@code BaseResponse<List<DriverHeatMapBean>>}. */
    public void getDriverHeatMapList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverHeatMapList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/heatmap/getOrderrHeatMapList: answers {@code BaseResponse<List<DriverHeatMapBean>>}. */
    public void getOrderrHeatMapList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getOrderrHeatMapList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}

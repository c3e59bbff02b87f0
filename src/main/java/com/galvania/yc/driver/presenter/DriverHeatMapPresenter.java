/*
 * Connects a heat map screen's view to DriverHeatMapModel for three lookups, each driven by a
 * parameter map: driver heat map data, order heat map data and the order count at a cell center.
 * Every method returns when no view is attached, otherwise it asks the model with the stored
 * Context, the uid, the map, the loading and cancel flags and the view's bindLifecycle() value.
 * The listener forwards a success reply as BaseResponse to the matching view result method. On
 * error it toasts the message unless the code is 401, then passes null.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.DriverHeatMapContract;
import com.galvania.yc.driver.model.DriverHeatMapModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;

public class DriverHeatMapPresenter extends DriverHeatMapContract.Presenter {
    /**
     * Created with the presenter and reused for all three requests.
     */
    private final DriverHeatMapModel driverHeatMapModel = new DriverHeatMapModel();
    private final Context context;

    public DriverHeatMapPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getDriverHeatMapList(String uid, HashMap<String, String> hashMap, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        driverHeatMapModel.getDriverHeatMapList(context, uid, hashMap, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // The view is checked again because it can detach while the request is in flight.
                if (getView() == null) {
                    return;
                }
                getView().getDriverHeatMapListResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                // 401: token expired, no toast
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                // null signals failure to the view, so it must handle a missing response.
                getView().getDriverHeatMapListResult(null);
            }
        });
    }

    @Override
    public void getOrderHeatMapList(String uid, HashMap<String, String> hashMap, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // Delegates to the model's getOrderrHeatMapList with the same arguments; the reply goes to
        // getOrderHeatMapListResult.
        driverHeatMapModel.getOrderrHeatMapList(context, uid, hashMap, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().getOrderHeatMapListResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().getOrderHeatMapListResult(null);
            }
        });
    }

    @Override
    public void getCellCenterOrderNum(String uid, HashMap<String, String> hashMap, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // hashMap is passed to the model unchanged; the presenter reads none of its keys.
        driverHeatMapModel.getCellCenterOrderNum(context, uid, hashMap, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().getCellCenterOrderNumResult(((BaseResponse) o));
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                // Same failure path as the other two lookups: an optional toast, then null.
                getView().getCellCenterOrderNumResult(null);
            }
        });
    }
}

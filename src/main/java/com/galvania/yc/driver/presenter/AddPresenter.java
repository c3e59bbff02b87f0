/*
 * Connects an add screen's view to AddModel for three requests: the area list, the department list
 * and a driver rent submission. Each method returns early when no view is attached. Otherwise it
 * passes the model the stored Context, the caller's loading and cancel flags, the view's
 * bindLifecycle() value and an anonymous listener. On success the listener casts the reply to
 * BaseResponse and hands it to the view's matching result method. On error it toasts the message
 * unless the code is 401, then passes null, so each result method must treat null as failure.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.AddContract;
import com.galvania.yc.driver.model.AddModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;

public class AddPresenter extends AddContract.Presenter {
    /**
     * One model instance serves every request from this presenter; the context is held for the
     * presenter's lifetime and handed to each model call.
     */
    private final AddModel addModel = new AddModel();
    private final Context context;

    public AddPresenter(Context context)
    {
        this.context = context;
    }

    @Override
    public void getAreaList(String uid, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        addModel.getAreaList(context, uid,isLoading,cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // Checked again because the reply arrives later and the view may have detached by
                // then; without this check getView() would be dereferenced as null.
                if (getView() == null) {
                    return;
                }
                // The cast assumes the model delivers a BaseResponse; any other object would throw
                // ClassCastException here.
                getView().getAreaListResult((BaseResponse) o);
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
                getView().getAreaListResult(null);
            }
        });
    }

    @Override
    public void getDepts(String uid, HashMap<String, String> map, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        addModel.getDepts(context, uid,map,isLoading,cancelable, getView().bindLifecycle(), new ObserverResponseListener() {


            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().getDeptsResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().getDeptsResult(null);
            }
        });
    }

    @Override
    public void submitDriverRent(String uid, HashMap<String, String> map, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        addModel.submitDriverRent(context, uid,map,isLoading,cancelable, getView().bindLifecycle(), new ObserverResponseListener() {

            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().submitDriverRentResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().submitDriverRentResult(null);
            }
        });
    }
}

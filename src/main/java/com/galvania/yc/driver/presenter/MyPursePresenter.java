/*
 * Connects the purse screen's view to MyInfoModel for four network calls: reading and adding the
 * driver Ali info, reading wallet info, and starting a withdrawal. Each method first checks that a
 * view is attached. It then gives the model the stored context, the caller's token and flags, and
 * the view's lifecycle binding. The model's callback is routed back to the matching view method.
 * On success the response is passed through; on failure the view gets null, and the error message
 * is toasted unless the code is 401.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.MyPurseContract;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;

public class MyPursePresenter extends MyPurseContract.Presenter {
    /**
     * One model per presenter, created with it; every request in this class goes through this
     * instance.
     */
    private final MyInfoModel myInfoModel = new MyInfoModel();
    /**
     * Kept for the presenter's lifetime and handed to each model call.
     */
    private final Context context;

    public MyPursePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getDriverAliInfo(String accessToken, boolean failure, boolean progress) {
        // With no view attached there is nothing to bind the request to or report to, so the call
        // is dropped silently and no result callback ever fires.
        if (getView() != null) {
            myInfoModel.getDriverAliInfo(context, accessToken, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    // The view is checked again because it may detach while the request is in
                    // flight; the cast assumes the model delivers a BaseResponse.
                    if (getView() != null)
                        getView().getDriverAliInfoResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        // A 401 shows no toast, but the view is still told of the failure below;
                        // any other code, say 500, shows the server's message.
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        // Null marks failure, so the view's result handler must accept null.
                        getView().getDriverAliInfoResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void addDriverAliInfo(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            // Same pattern as getDriverAliInfo; the parameter map is forwarded to the model as
            // given.
            myInfoModel.addDriverAliInfo(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().addDriverAliInfoResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        getView().addDriverAliInfoResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void getDriverWalletInfo(String accessToken, boolean failure, boolean progress) {
        if (getView() != null) {
            myInfoModel.getDriverWalletInfo(context, accessToken, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().getDriverWalletInfoResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        getView().getDriverWalletInfoResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void driverInitiateWithdrawal(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            // Withdrawal uses the same dispatch, so a failed request reaches the view as null,
            // like every other call in this class.
            myInfoModel.driverInitiateWithdrawal(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().driverInitiateWithdrawalResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        getView().driverInitiateWithdrawalResult(null);
                    }
                }
            });
        }
    }
}

/*
 * Connects a personal info screen's view to MyInfoModel for five requests: the driver's profile,
 * homepage wallet data, today's count, the unpaid order amount and rating info. Each method
 * returns when no view is attached. Otherwise it calls the model with the stored Context, the uid,
 * a map where one is taken, the loading and cancel flags and the view's bindLifecycle() value. The
 * listener forwards a success reply cast to BaseResponse to the matching view result method. On
 * error it toasts the message unless the code is 401, then passes null.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.MyInfoContract;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;

public class MyInfoPresenter extends MyInfoContract.Presenter {
    /**
     * One model instance serves all five requests; context is kept for the presenter's lifetime.
     */
    private final MyInfoModel myInfoModel = new MyInfoModel();
    private final Context context;

    public MyInfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void queryMyInfo(String uid, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // queryMyInfo is backed by the model's getPersonalInfo, so the names differ between
        // presenter and model.
        myInfoModel.getPersonalInfo(context, uid, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // The reply can come after the view detaches, hence the second null check before
                // use.
                if (getView() == null) {
                    return;
                }
                getView().queryMyInfoResult((BaseResponse) o);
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
                // null lets the view react to failure, including the 401 case that shows no toast.
                getView().queryMyInfoResult(null);
            }
        });
    }

    @Override
    public void getDriverHomepageWallet(String uid, HashMap<String, String> map, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // Only the wallet request takes a map, and it is passed to the model unchanged.
        myInfoModel.getDriverHomepageWallet(context, uid, map, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().getDriverHomepageWalletResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                // The wallet result method receives null on any error, so it must handle an absent
                // response.
                getView().getDriverHomepageWalletResult(null);

            }
        });


    }

    @Override
    public void getTodayNum(String uid, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // Uses only the uid; the reply goes to getTodayNumResult.
        myInfoModel.getTodayNum(context, uid, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().getTodayNumResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().getTodayNumResult(null);
            }
        });
    }

    @Override
    public void getUnPayOrderAmount(String uid, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // Same pattern for the unpaid order amount; the presenter does no arithmetic on it and
        // forwards the reply whole.
        myInfoModel.getUnPayOrderAmount(context, uid, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().getUnPayOrderAmountResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().getUnPayOrderAmountResult(null);
            }
        });
    }

    @Override
    public void getDriverRatingInfo(String uid, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // Like the other requests, the rating lookup reports through one result method with either
        // the reply or null.
        myInfoModel.getDriverRatingInfo(context, uid, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().getDriverRatingInfoResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().getDriverRatingInfoResult(null);
            }
        });
    }
}

/*
 * Drives the order flow between the order screen's view and OrderModel: starting to pick up the
 * passenger, arriving at the pickup location, receiving the passenger, and loading order info.
 * Every method sends its request only while a view is attached and binds it to the view's
 * lifecycle. The response, or null on failure, goes back to the view. The three trip-step calls
 * share an extra error path: a 400 whose message contains a fixed substring is posted as a sticky
 * EventBus string event instead of a toast. Subscribers, including ones that register later,
 * receive that event. getOrderInfo only toasts.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.OrderContract;
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderPresenter extends OrderContract.Presenter {
    /**
     * Created with the presenter and shared by all four requests.
     */
    private final OrderModel orderModel = new OrderModel();
    private final Context context;

    public OrderPresenter(Context context) {
        this.context = context;
    }


    @Override
    public void startPickupUser(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        // Skipped entirely when no view is attached; the view then gets no callback at all.
        if (getView() != null) {
            orderModel.startPickupUser(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    // Checked again since the view can detach before the response arrives.
                    if (getView() != null)
                        getView().startPickupUserResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        // A 401 gets neither a toast nor an event; the view still receives null
                        // below.
                        if(responeThrowable.code!=401) {
                            // Example: code 400 with a message containing the substring posts the
                            // event; code 400 without it, or code 500, shows a toast instead.
                            if(responeThrowable.code==400 && responeThrowable.message.contains("取消")){
                                // postSticky keeps the latest event of this type cached in
                                // EventBus, so a subscriber registering after this point still
                                // gets it.
                                EventBus.getDefault().postSticky("乘客已取消");
                            }
                            else{
                                Toaster.showLong(responeThrowable.message);
                            }
                        }
                        // Reached for every error, whichever branch ran above.
                        getView().startPickupUserResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void arriveLocation(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            orderModel.arriveLocation(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().arriveLocationResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        if(responeThrowable.code!=401) {
                            // Same 400-plus-substring test as in startPickupUser.
                            if(responeThrowable.code==400 && responeThrowable.message.contains("取消")){
                                EventBus.getDefault().postSticky("乘客已取消");
                            }
                            else{
                                Toaster.showLong(responeThrowable.message);
                            }
                        }
                        getView().arriveLocationResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void receivedUser(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            orderModel.receivedUser(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().receivedUserResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        if(responeThrowable.code!=401){
                            // Same branching again; all three trip steps turn this error into the
                            // same sticky event.
                            if(responeThrowable.code==400 && responeThrowable.message.contains("取消")){
                                EventBus.getDefault().postSticky("乘客已取消");
                            }
                            else{
                                Toaster.showLong(responeThrowable.message);
                            }
                        }
                        getView().receivedUserResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void getOrderInfo(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            orderModel.getOrderInfo(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().getOrderInfoResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        // Order info errors never post the sticky event: any non-401 code is
                        // toasted, 400s included.
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        getView().getOrderInfoResult(null);
                    }
                }
            });
        }
    }
}

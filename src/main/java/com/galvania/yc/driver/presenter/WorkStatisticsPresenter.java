/*
 * Loads the driver's accumulated work statistics, as a summary and a detail, through
 * WorkStatisticsModel for the statistics view. Both methods send a request only while a view is
 * attached and bind it to the view's lifecycle. The view gets the response on success or null on
 * failure, and the error message is toasted unless its code is 401.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.WorkStatisticsContract;
import com.galvania.yc.driver.model.WorkStatisticsModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;

public class WorkStatisticsPresenter extends WorkStatisticsContract.Presenter {
    /**
     * Created with the presenter; both requests go through it.
     */
    private final WorkStatisticsModel workStatisticsModel = new WorkStatisticsModel();
    private final Context context;

    public WorkStatisticsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getDriverAccumulated(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        // No attached view means no request is sent and no callback fires.
        if (getView() != null) {
            workStatisticsModel.getDriverAccumulated(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    // Guards against the view detaching before the response arrives.
                    if (getView() != null)
                        getView().getDriverAccumulatedResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        // A 401 shows no toast; other codes, such as 404, display the server's
                        // message.
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        getView().getDriverAccumulatedResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void getDriverAccumulatedDetail(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            // The parameter map is passed through unchanged, and the callbacks mirror
            // getDriverAccumulated.
            workStatisticsModel.getDriverAccumulatedDetail(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().getDriverAccumulatedDetailResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        // Null signals failure, so the view's handler must accept it.
                        getView().getDriverAccumulatedDetailResult(null);
                    }
                }
            });
        }
    }


}

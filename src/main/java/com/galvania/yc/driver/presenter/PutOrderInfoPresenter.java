/*
 * Sends trip-completion data through PutOrderInfoModel: arrival at the destination, an audio file
 * upload and an order record upload. Each method runs only while a view is attached. It routes the
 * model's callback to the matching view method, passing the response on success and null on
 * failure, with a toast for any code but 401. The two uploads bind to the view through
 * bindUntilEvent, while arrivesDestination uses bindLifecycle.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.PutOrderInfoContract;
import com.galvania.yc.driver.model.PutOrderInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;

import okhttp3.MultipartBody;

public class PutOrderInfoPresenter extends PutOrderInfoContract.Presenter {
    /**
     * A single model instance shared by the three requests.
     */
    private final PutOrderInfoModel putOrderInfoModel = new PutOrderInfoModel();
    private final Context context;

    public PutOrderInfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void arrivesDestination(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            // Uses the view's lifecycle binding, unlike the two uploads below.
            putOrderInfoModel.arrivesDestination(context, accessToken, parameter, failure, progress, getView().bindLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().arrivesDestinationResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        getView().arrivesDestinationResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void upAudio(String accessToken, MultipartBody.Part file, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            // The multipart part is forwarded to the model as given, next to the parameter map.
            putOrderInfoModel.upAudio(context, accessToken, file, parameter, failure, progress, getView().bindUntilEvent(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    // Checked again because the view may detach while the upload runs.
                    if (getView() != null)
                        getView().upAudioResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        // A 401 is silent here too, yet the view still gets null.
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        getView().upAudioResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void uploadOrderRecord(String accessToken, HashMap<String, String> parameter, boolean failure, boolean progress) {
        if (getView() != null) {
            // Same binding and error handling as upAudio, but without a file part.
            putOrderInfoModel.uploadOrderRecord(context, accessToken, parameter, failure, progress, getView().bindUntilEvent(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    if (getView() != null)
                        getView().uploadOrderRecordResult((BaseResponse) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getView() != null) {
                        if(responeThrowable.code!=401)Toaster.showLong(responeThrowable.message);
                        getView().uploadOrderRecordResult(null);
                    }
                }
            });
        }
    }
}

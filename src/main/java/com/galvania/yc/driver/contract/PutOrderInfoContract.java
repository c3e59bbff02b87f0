/*
 * Pairs a presenter and a view for recording the end of an order. The requests report arrival at
 * the destination, upload an audio part and upload an order record. Each request takes a url and
 * params, and each result comes back as a raw BaseResponse.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

import okhttp3.MultipartBody;

public interface PutOrderInfoContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void arrivesDestination(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        /**
         * This is the only request here that carries a multipart part, sent alongside the params
         * map.
         */
        public abstract void upAudio(String url, MultipartBody.Part part, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void uploadOrderRecord(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);
    }

    /**
     * Supplies two parameterless transformers that keep the element type, so the presenter can
     * compose either one into a request stream.
     */
    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        <T> ObservableTransformer<T, T> bindUntilEvent();

        void arrivesDestinationResult(BaseResponse baseResponse);

        void upAudioResult(BaseResponse baseResponse);

        void uploadOrderRecordResult(BaseResponse baseResponse);
    }

}

/*
 * Pairs a presenter and a view for uploading photos and submitting certification and insurance
 * forms. The view calls Presenter methods, and results come back through View callbacks that carry
 * BaseResponse. The callback names do not all mirror their requests, for example submitResult next
 * to submitDriverCertify and carInsureInsertResult next to submitCarInsureInsert. This interface
 * does not link a request to its callback, so which one answers which is up to the implementation.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public interface AuthContract {

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Sends several multipart parts in one call, along with the same kind of string params map
         * that the single-part upPhoto takes.
         */
        public abstract void upPhotoList(String url, List<MultipartBody.Part> part, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void upPhoto(String url, MultipartBody.Part part, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void submitCarInsureInsert(String url, HashMap<String, String> map, boolean isShowLoading, boolean isShowError);

        public abstract void submitCarCertify(String url, HashMap<String, String> map, boolean isShowLoading, boolean isShowError);

        public abstract void submitDriverCertify(String url, HashMap<String, String> map, boolean isShowLoading, boolean isShowError);

        /**
         * Unlike the submit methods, this takes no params map, only the url and the two flags.
         */
        public abstract void getReceiveReward(String url, boolean isShowLoading, boolean isShowError);
    }

    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        // 上传多张图片接口
        void upPhotoListResult(BaseResponse response);

        // 上传单张图片接口
        void upPhotoResult(BaseResponse response);

        /**
         * The three submit callbacks type their payload as Object, while the photo and reward
         * callbacks use raw BaseResponse.
         */
        void carInsureInsertResult(BaseResponse<Object> response);

        void carCertifyResult(BaseResponse<Object> response);

        void submitResult(BaseResponse<Object> response);

        void getReceiveRewardResult(BaseResponse response);

    }

}

/*
 * Pairs a presenter and a view for the driver's info page with five requests. Each request is
 * answered by its own View callback carrying a BaseResponse. Three of the callbacks receive the
 * same MyInfoBean type, so one bean class serves the today-count, profile and homepage-wallet
 * results. Ratings come back as RatingInfoBean, and the unpaid amount comes back as a bare
 * Integer.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.ui.bean.RatingInfoBean;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

public interface MyInfoContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getUnPayOrderAmount(String url, boolean isShowLoading, boolean isShowError);

        public abstract void getTodayNum(String url, boolean isShowLoading, boolean isShowError);

        public abstract void queryMyInfo(String url, boolean isShowLoading, boolean isShowError);

        public abstract void getDriverRatingInfo(String url, boolean isShowLoading, boolean isShowError);

        /**
         * This is the only request here with a params map; the other four send just the url.
         */
        public abstract void getDriverHomepageWallet(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);
    }

    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        /**
         * The payload is a plain Integer rather than a bean, so a null payload would fail if
         * unboxed into an int.
         */
        void getUnPayOrderAmountResult(BaseResponse<Integer> baseResponse);

        void getTodayNumResult(BaseResponse<MyInfoBean> baseResponse);

        void queryMyInfoResult(BaseResponse<MyInfoBean> baseResponse);

        void getDriverRatingInfoResult(BaseResponse<RatingInfoBean> baseResponse);

        void getDriverHomepageWalletResult(BaseResponse<MyInfoBean> baseResponse);
    }
}

/*
 * Pairs a presenter and a view for one order's progress through four requests, each taking a url
 * and a params map. Only getOrderInfo returns a typed payload, OrderBean. The three status
 * requests, received user, arrived at location and start pickup, return raw BaseResponse.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.bean.OrderBean;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

public interface OrderContract {

    abstract class Presenter extends BasePresenter<View> {

        /**
         * This is the only request with a typed result; the other three need only success or
         * failure from BaseResponse.
         */
        public abstract void getOrderInfo(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void receivedUser(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void arriveLocation(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void startPickupUser(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);
    }

    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        void getOrderInfoResult(BaseResponse<OrderBean> baseResponse);

        /**
         * Raw BaseResponse: the payload is untyped.
         */
        void receivedUserResult(BaseResponse baseResponse);

        void arriveLocationResult(BaseResponse baseResponse);

        void startPickupUserResult(BaseResponse baseResponse);
    }

}

/*
 * Pairs a presenter and a view for the wallet screen. The view reads wallet info and the stored
 * account info, and it can add account info or start a withdrawal. Wallet info reuses MyInfoBean
 * and account info arrives as accountBean. The two write requests get back raw BaseResponse.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.ui.bean.accountBean;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

public interface MyPurseContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getDriverWalletInfo(String url, boolean isShowLoading, boolean isShowError);

        /**
         * The two write requests send a params map; the two getters send only the url.
         */
        public abstract void addDriverAliInfo(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void driverInitiateWithdrawal(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void getDriverAliInfo(String url, boolean isShowLoading, boolean isShowError);
    }

    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        void getDriverWalletInfoResult(BaseResponse<MyInfoBean> baseResponse);

        void getDriverAliInfoResult(BaseResponse<accountBean> baseResponse);

        /**
         * Raw BaseResponse, so the payload is untyped.
         */
        void driverInitiateWithdrawalResult(BaseResponse baseResponse);

        void addDriverAliInfoResult(BaseResponse baseResponse);
    }

}

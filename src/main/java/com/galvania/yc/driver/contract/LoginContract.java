/*
 * Pairs a presenter and a view for signing in with two requests, one for an SMS code and one for
 * login, each with its own callback. Login returns a LoginBean, while the SMS result carries only
 * an Object payload.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.bean.LoginBean;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

public interface LoginContract {

    /**
     * Neither method takes a url, unlike the other contracts here, so the implementation chooses
     * the endpoint.
     */
    abstract class Presenter extends BasePresenter<View> {

        public abstract void getSmsCode(HashMap<String, String> map, boolean isShowLoading, boolean isShowError);

        public abstract void goLogin(HashMap<String, String> map, boolean isShowLoading, boolean isShowError);
    }

    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        void getSmsResult(BaseResponse<Object> baseResponse);

        void loginResult(BaseResponse<LoginBean> baseResponse);
    }

}

/*
 * Pairs a presenter and a view for one screen. The view asks the Presenter to submit a rental,
 * fetch the area list or fetch departments. The presenter answers each request through its own
 * View callback, which carries a BaseResponse. Every request takes its endpoint as a url string,
 * so this contract does not fix any server path.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.bean.CityBean;
import com.galvania.yc.driver.ui.bean.DeptBean;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;

public interface AddContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void submitDriverRent(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void getAreaList(String url, boolean isShowLoading, boolean isShowError);

        public abstract void getDepts(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);
    }

    /**
     * bindLifecycle keeps the element type unchanged, so a presenter can insert it with compose
     * into any of the three request streams, whatever their payload type.
     */
    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        /**
         * Raw BaseResponse, so the payload type of a submit result is not checked at compile time.
         */
        void submitDriverRentResult(BaseResponse baseResponse);

        void getAreaListResult(BaseResponse<List<CityBean>> baseResponse);

        void getDeptsResult(BaseResponse<List<DeptBean>> baseResponse);
    }

}

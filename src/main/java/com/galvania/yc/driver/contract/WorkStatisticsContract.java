/*
 * Pairs a presenter and a view for work statistics, with a summary request and a detail request.
 * Both take a url and params, and both results arrive as WorkStatisticsBean.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.bean.WorkStatisticsBean;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

public interface WorkStatisticsContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getDriverAccumulated(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void getDriverAccumulatedDetail(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);
    }

    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        /**
         * Shares WorkStatisticsBean with the detail result.
         */
        void getDriverAccumulatedResult(BaseResponse<WorkStatisticsBean> baseResponse);

        void getDriverAccumulatedDetailResult(BaseResponse<WorkStatisticsBean> baseResponse);
    }

}

/*
 * Pairs a presenter and a view for heat-map data through three requests, each taking a url and a
 * params map. The order and driver requests both return lists of DriverHeatMapBean. The
 * cell-center request returns a single CellCenterOrderNumBean. Each request has its own View
 * callback.
 */
package com.galvania.yc.driver.contract;

import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.bean.CellCenterOrderNumBean;
import com.galvania.yc.driver.ui.bean.DriverHeatMapBean;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;

public interface DriverHeatMapContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getCellCenterOrderNum(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void getOrderHeatMapList(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);

        public abstract void getDriverHeatMapList(String url, HashMap<String, String> params, boolean isShowLoading, boolean isShowError);
    }

    interface View extends BaseView {

        <T> ObservableTransformer<T, T> bindLifecycle();

        void getCellCenterOrderNumResult(BaseResponse<CellCenterOrderNumBean> baseResponse);

        /**
         * Uses the same element type as getDriverHeatMapListResult, so a view can pass both lists
         * to one drawing routine.
         */
        void getOrderHeatMapListResult(BaseResponse<List<DriverHeatMapBean>> baseResponse);

        void getDriverHeatMapListResult(BaseResponse<List<DriverHeatMapBean>> baseResponse);
    }

}

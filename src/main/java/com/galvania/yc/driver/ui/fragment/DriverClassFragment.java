/*
 * Shows the second-level course columns that belong to the first-level id passed in the arguments.
 * initView reads "firstId" and the ARGUMENT string, then calls getSecondList once. That call
 * builds a new adapter from each successful response. The refresh and load-more callbacks are
 * empty, and a sticky event handler records the id of the latest DriverClassFirstBean in
 * classConterId.
 */
package com.galvania.yc.driver.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseFragment;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.driverclass.DriverClassAdapter;
import com.galvania.yc.driver.ui.bean.DriverClassFirstBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverClassFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public static final String ARGUMENT = "argument";
    private int page = 1;
    private boolean isRefresh = false;
    private MyInfoModel myInfoModel;
    private RecyclerView rcyDriverClass;
    private String firstId;
    private String num;
    private DriverClassAdapter driverClassAdapter;
    /**
     * Starts as "" and is changed only by onEvent.
     */
    private String classConterId = "";

    /**
     * The argument string is stored under ARGUMENT and later becomes num. firstId becomes the
     * request's column id.
     */
    public static DriverClassFragment newInStance(String argument, String firstId) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT, argument);
        args.putString("firstId", firstId);
        DriverClassFragment fragment = new DriverClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_driver_class;
    }

    @Override
    public void initView() {
        myInfoModel = new MyInfoModel<>();
        // getArguments() is non-null for instances built with newInStance.
        firstId = getArguments().getString("firstId");
        num = getArguments().getString(ARGUMENT);


        rcyDriverClass = inflateView.findViewById(R.id.rcy_driver_class);

        // The list is requested once per initView; nothing in this class requests it again.
        getSecondList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取二级分类列表
     */

    private void getSecondList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> params = new HashMap<>();
        // The server key is spelled "firstColumId", and its value is the id taken from the
        // arguments.
        params.put("firstColumId", firstId);
        myInfoModel.getCourseSecondColumnList(getActivity(), token, params, false, false, DriverClassFragment.this.bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object response) {
                BaseResponse baseResponse = (BaseResponse) response;
                if (baseResponse.isOk()) {
                    // The data is used as a raw List and handed straight to the adapter, so the
                    // element type is whatever the model returns.
                    List data = (List) baseResponse.getData();
                    rcyDriverClass.setLayoutManager(new LinearLayoutManager(mActivity));
                    driverClassAdapter = new DriverClassAdapter(mActivity, data);
                    rcyDriverClass.setAdapter(driverClassAdapter);

                } else {
                    // A non-OK response shows the server's message, and the list stays as it was.
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 error shows no toast; any other error shows its message.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves num under "num", but initView reads num from the arguments, not from this saved
        // state.
        outState.putString("num", num);
    }

    /**
     * Because the subscription is sticky, a registered subscriber also receives the most recent
     * DriverClassFirstBean posted before it registered. The MAIN thread mode runs this handler on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DriverClassFirstBean firstBean) {
        if (firstBean != null) {
            classConterId = firstBean.getId();
        }

    }


}

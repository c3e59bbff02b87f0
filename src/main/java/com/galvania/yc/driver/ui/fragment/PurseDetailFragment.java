/*
 * Loads one ledger type of the driver's wallet entries from the server page by page and shows them
 * in a list. initData wires the refresh layout and a state view (loading, empty, retry), then
 * requests page 1. getData sends the stored token with the page number, page size and type. On
 * success it builds the adapter on the first result, replaces rows for page 1 and appends them for
 * later pages. The page counter and the isRefresh flag are shared by the refresh, load-more and
 * retry paths, and onFail reads them to close whichever gesture is pending and to roll back a
 * failed page.
 */
package com.galvania.yc.driver.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseLazyFragment;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.PurseDetailAdapter;
import com.galvania.yc.driver.ui.bean.purseDetailBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

/**
 * 钱包明细: one tab of PurseDetailActivity. The argument is the ledger type sent to the server,
 * "0" all, "1" income, "2" expense; rows come in pages of 10 with pull-to-refresh and load-more.
 */
public class PurseDetailFragment extends BaseLazyFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Bundle key under which newInStance stores the ledger type that initData reads back.
     */
    public static final String ARGUMENT = "argument";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rcyPurseDetail;
    private StateView stateView;
    private PurseDetailAdapter purseDetailAdapter;
    private MyInfoModel myInfoModel;
    private String type;
    /**
     * One-based number of the page last requested; onLoadMore raises it before the request and
     * onFail lowers it again if that request fails.
     */
    private int page = 1;
    /**
     * True when the pending request came from pull-to-refresh or the retry button, so the response
     * closes the refresh header rather than the load-more footer.
     */
    private boolean isRefresh = false;

    /*创建实例*/
    public static PurseDetailFragment newInStance(String argument) {
        PurseDetailFragment fragment = new PurseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purse_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        myInfoModel = new MyInfoModel<>();
        // The fragment must be created through newInStance, because that is what sets the
        // arguments read here; without them getArguments() is null.
        type = getArguments().getString(ARGUMENT);
        refreshLayout = inflateView.findViewById(R.id.refreshLayout);
        RelativeLayout rlStateView = inflateView.findViewById(R.id.rl_stateView);
        rcyPurseDetail = inflateView.findViewById(R.id.rcy_purse_detail);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // While the rows do not fill the screen, load-more stays off, so a short first page never
        // leads to a request for page 2.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(true);
        // Blocking the list while a refresh or a load is pending keeps the driver from touching
        // rows that are about to be replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        stateView = StateView.inject(rlStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        // The retry layout is inflated only when it is first shown, so its button can be wired
        // only once StateView reports that inflation.
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int layoutRes, @Nullable View inflated) {
                if (layoutRes == stateView.getRetryResource()) {
                    ShadowLayout btnRetry = ((ViewGroup) inflated).findViewById(R.id.btn_retry);
                    btnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry starts over as a refresh of page 1, so a success replaces the
                            // rows and closes the header.
                            stateView.showLoading();
                            page = 1;
                            isRefresh = true;
                            getData();
                        }
                    });
                }
            }
        });
        stateView.showLoading();
        getData();
    }

    /*钱包明细*/
    private void getData() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNum", String.valueOf(page));
        hashMap.put("pageSize", "10");
        hashMap.put("type", type);
        // The callback runs once per request; bindToLifecycle() is passed so the request follows
        // this fragment's lifecycle.
        myInfoModel.getDriverWalletDetailsPage(mActivity, token, hashMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // The cast assumes this endpoint's response body is a list of wallet entries.
                BaseResponse<List<purseDetailBean>> response = (BaseResponse<List<purseDetailBean>>) o;
                if (response.isOk()) {
                    stateView.showContent();
                    // The adapter is built on the first successful response, so the layout manager
                    // and the 12-unit item spacing are added only once; later responses only swap
                    // or append rows, and an empty first page shows the empty layout.
                    if (purseDetailAdapter == null) {
                        rcyPurseDetail.setLayoutManager(new LinearLayoutManager(mActivity));
                        rcyPurseDetail.addItemDecoration(new ItemOffsetDecoration(12));
                        purseDetailAdapter = new PurseDetailAdapter(R.layout.item_rcy_purse_detail, response.getData());
                        rcyPurseDetail.setAdapter(purseDetailAdapter);
                        purseDetailAdapter.setEmptyView(R.layout.page_empty2);
                    } else if (page == 1) {
                        purseDetailAdapter.setList(response.getData());
                    } else {
                        purseDetailAdapter.addData(response.getData());
                    }
                    // The first load has page 1 and isRefresh false, so neither branch runs: only
                    // the state view was showing and there is no header or footer to close.
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else if (page > 1) {
                        // An empty later page means every row has been loaded.
                        if (response.getData().size() == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    Toaster.showLong(response.getMsg());
                    onFail();
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 skips onFail, so the state view and the refresh layout are left as they
                // were.
                if (responeThrowable.code != 401) {
                    LogUtils.e(responeThrowable.message);
                    onFail();
                }
            }
        });
    }

    /**
     * Shows the retry page only while no list has been built; a failed later page goes back one
     * page so the next load-more asks for it again.
     */
    private void onFail() {
        if (purseDetailAdapter == null) {
            stateView.showRetry();
        }
        if (isRefresh) {
            refreshLayout.finishRefresh(false);
        } else if (page > 1) {
            // For example, load-more moves page from 2 to 3; if that fails, page returns to 2, and
            // the next load-more asks for page 3 again.
            page -= 1;
            refreshLayout.finishLoadMore(false);
        }
    }

    /*加载*/
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; onFail undoes this if the request fails.
        page += 1;
        isRefresh = false;
        getData();
    }

    /*刷新*/
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        isRefresh = true;
        // Clears the no-more-data state set by an earlier empty page, so load-more works again
        // after a refresh.
        refreshLayout.resetNoMoreData();
        getData();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}

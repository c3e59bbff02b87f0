/*
 * Shows a paged list of 10-item pages fetched with state 3 and an empty title, with
 * pull-to-refresh, auto load-more and a retry page. page, isRefresh, totalRows and
 * noStartedAdapter are shared by the refresh, load-more and retry handlers and by getData. The
 * handlers set page and isRefresh first, then getData reads them to decide how to merge the
 * response. getData either creates the adapter, replaces the list, or appends a page, and after a
 * failure it steps page back one. Tapping an item opens MineActivitysDetailsActivity with that
 * item's id, type and rule type.
 */
package com.galvania.yc.driver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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
import com.galvania.yc.driver.ui.activity.MineActivitysDetailsActivity;
import com.galvania.yc.driver.ui.adapter.NoStartedAdapter;
import com.galvania.yc.driver.ui.bean.activity.AllActivityListBean;
import com.galvania.yc.driver.utils.AndroidUtil;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

/**
 * Description：历史行程
 */
public class HistoryFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public static final String ARGUMENT = "argument";
    /**
     * A 1-based page number. onLoadMore usually raises it, refresh and retry reset it to 1, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * True for refresh and retry, false for load-more. getData uses it to choose between replacing
     * the list and paging.
     */
    private boolean isRefresh = false;
    private MyInfoModel myInfoModel;
    private SmartRefreshLayout activityRefreshLayout;
    /**
     * Stays null until the first OK response. getData also uses its null state to decide whether a
     * failure shows the retry page.
     */
    private NoStartedAdapter noStartedAdapter;
    private RecyclerView rcyInProgress;
    private StateView stateView;
    /**
     * Set from the first successful response and from each refresh; onLoadMore compares it with the
     * page size of 10.
     */
    private int totalRows = 0;

    /**
     * Only stores the argument string, which no code in this class reads back.
     */
    public static HistoryFragment newInStance(String argument) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT, argument);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_progress;
    }

    @Override
    public void initView() {
        myInfoModel = new MyInfoModel<>();

        activityRefreshLayout = inflateView.findViewById(R.id.activity_refreshLayout);
        RelativeLayout rlMyActivityStateView = inflateView.findViewById(R.id.rl_my_stateView);
        rcyInProgress = inflateView.findViewById(R.id.rcy_in_progress);

        activityRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        activityRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Load-more does not fire when the items do not fill the screen. setEnableAutoLoadMore
        // starts a load when the user scrolls to the end.
        activityRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        activityRefreshLayout.setEnableAutoLoadMore(true);
        // Content ignores touches while a refresh or load is running, so the user cannot scroll or
        // tap during a request.
        activityRefreshLayout.setDisableContentWhenRefresh(true);
        activityRefreshLayout.setDisableContentWhenLoading(true);
        activityRefreshLayout.setOnRefreshListener(this);
        activityRefreshLayout.setOnLoadMoreListener(this);

        // The loading, empty and retry layouts are shown inside the rl_my_stateView container.
        stateView = StateView.inject(rlMyActivityStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int viewType, @NonNull View view) {
                // Only the retry layout gets a click handler, on its btn_retry view.
                if (viewType == stateView.getRetryResource()) {
                    ShadowLayout btnRetry = ((ViewGroup) view).findViewById(R.id.btn_retry);
                    btnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry starts over from page 1 as a refresh, so a successful response
                            // replaces the list.
                            stateView.showLoading();
                            page = 1;
                            isRefresh = true;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("pageNum", String.valueOf(page));
                            params.put("pageSize", String.valueOf(10));
                            params.put("state", String.valueOf(3));
                            params.put("title", "");
                            getData(params);
                        }
                    });
                }
            }
        });
        stateView.showLoading();

        // The first request asks for page 1. isRefresh is still false, so getData treats it as a
        // plain load.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));
        params.put("state", String.valueOf(3));
        params.put("title", "");
        getData(params);
    }


    /**
     * Sends params to getListDriverAllPages and merges the response into the adapter according to
     * page and isRefresh.
     */
    private void getData(HashMap<String, String> params) {
        // Content is shown as soon as a request starts, so the loading page from initView or retry
        // gives way before the response arrives.
        stateView.showContent();
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getListDriverAllPages(mActivity, token, params, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object response) {
                BaseResponse<List<AllActivityListBean>> baseResponse = ((BaseResponse<List<AllActivityListBean>>) response);
                if (baseResponse.isOk()) {
                    // finishRefresh runs only when the request came from refresh or retry.
                    if (isRefresh)
                        activityRefreshLayout.finishRefresh();
                    stateView.showContent();

                    List<AllActivityListBean> data = baseResponse.getData();
                    // The first OK response creates the adapter, the decoration and the empty
                    // view, whichever handler sent it. Later responses reuse the same adapter.
                    if (noStartedAdapter == null) {
                        rcyInProgress.setLayoutManager(new LinearLayoutManager(mActivity));
                        rcyInProgress.addItemDecoration(new ItemOffsetDecoration(16));
                        noStartedAdapter = new NoStartedAdapter(R.layout.item_no_started, data);
                        rcyInProgress.setAdapter(noStartedAdapter);
                        noStartedAdapter.setEmptyView(R.layout.page_empty2);
                        // totalRows is set only here and on refresh, so load-more responses never
                        // change it.
                        totalRows = baseResponse.getTotalRows();
                        noStartedAdapter.notifyDataSetChanged();
                    } else {
                        if (isRefresh) {
                            noStartedAdapter.setList(data);
                            totalRows = baseResponse.getTotalRows();
                        } else {
                            // A load-more can arrive with page 1 when onLoadMore reset it because
                            // totalRows < 10. In that case the first page replaces the list. For
                            // example, with totalRows 7 each load-more refetches page 1.
                            if (page == 1) {
                                noStartedAdapter.setList(data);
                                activityRefreshLayout.finishLoadMore();
                            } else {
                                // The page is appended, and an empty page marks the end. For
                                // example, with pages of 10, 10 and 5 rows, the request for page 4
                                // returns 0 rows, so finishLoadMoreWithNoMoreData runs.
                                noStartedAdapter.addData(baseResponse.getData());
                                if (baseResponse.getData().size() == 0) {
                                    activityRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    activityRefreshLayout.finishLoadMore();
                                }
                            }
                        }
                    }

                    // The click listener is set again after every OK response, and each new one
                    // replaces the last.
                    noStartedAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            if (AndroidUtil.isFastDoubleClick()) {
                                return;
                            }
                            // 取适配器中的条目，分页加载后位置对应全部数据
                            AllActivityListBean item = (AllActivityListBean) adapter.getItem(position);
                            Intent intent = new Intent(getActivity(), MineActivitysDetailsActivity.class);
                            // The detail screen receives the item's id, type and rule type under
                            // these extra keys.
                            intent.putExtra("activityId", item.getId());
                            intent.putExtra("types", item.getType());
                            intent.putExtra("ruleType", item.getRuleType());
                            mActivity.startActivity(intent);
                        }
                    });
                } else {
                    // The retry page appears only when no list has ever loaded. Otherwise the
                    // current items stay on screen.
                    if (noStartedAdapter == null) {
                        stateView.showRetry();
                    }
                    if (isRefresh)
                        activityRefreshLayout.finishRefresh(false);
                    else if (page > 1) {
                        // Lowering page means the next load-more asks for the same page again. For
                        // example, if page 3 fails, page drops to 2 and the next onLoadMore
                        // requests 3.
                        page--;
                        activityRefreshLayout.finishLoadMore(false);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // For a 401 error this block does nothing: no log, no retry page, no finishing
                // call and no rollback of page.
                if (responeThrowable.code != 401) {
                    LogUtils.e(responeThrowable.message);
                    if (noStartedAdapter == null) {
                        stateView.showRetry();
                    }
                    if (isRefresh)
                        activityRefreshLayout.finishRefresh(false);
                    else if (page > 1) {
                        page--;
                        activityRefreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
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
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With fewer than 10 rows in total everything fits on page 1, so page stays at 1 and is
        // not raised. For example, totalRows 23 with page 2 moves to page 3, but totalRows 7
        // requests page 1 again.
        if (totalRows < 10) {
            page = 1;
        } else {
            page += 1;
        }
        isRefresh = false;

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));
        params.put("state", String.valueOf(3));
        params.put("title", "");
        getData(params);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh always restarts at page 1, and getData replaces the list and updates totalRows
        // from the response.
        page = 1;
        isRefresh = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));
        params.put("state", String.valueOf(3));
        params.put("title", "");
        getData(params);
    }
}

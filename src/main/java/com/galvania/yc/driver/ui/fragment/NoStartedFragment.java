/*
 * Shows a pull-to-refresh, paged list of activities requested with state 1 and ten rows per page,
 * and opens a detail screen for a tapped item. initData sets up the refresh layout and StateView
 * and fires the first request. onRefresh, onLoadMore and the retry button each build the same
 * request map, differing only in page number, and then call getData. The fields page, isRefresh
 * and totalRows are shared between these triggers and the response callbacks: a trigger sets them
 * before the call, and the callback reads them to decide whether to create, replace or append to
 * the list and which indicator to finish. noStartedAdapter stays null until the first successful
 * response, and that null check decides whether a failure shows the retry screen.
 */
package com.galvania.yc.driver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.galvania.yc.driver.base.BaseLazyFragment;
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

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 未开始
 */
public class NoStartedFragment extends BaseLazyFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Key under which newInStance stores its string argument.
     */
    public static final String ARGUMENT = "argument";
    private StateView stateView;
    private MyInfoModel myInfoModel;
    private RecyclerView rcyInProgress;//未开始
    private SmartRefreshLayout activityRefreshLayout;
    private NoStartedAdapter noStartedAdapter;
    /**
     * 1-based page number sent as pageNum. onLoadMore advances it before a request, and a failed
     * load-more rolls it back by one.
     */
    private int page = 1;
    /**
     * True for pull-to-refresh and retry requests, false for load-more and the first load. The
     * callbacks use it to choose between finishRefresh and finishLoadMore, and between replacing
     * and appending rows. It keeps its value until the next trigger sets it.
     */
    private boolean isRefresh = false;
    /**
     * This is assigned on every successful load. onLoadMore reads it to decide whether to
     * advance the page.
     */
    private int totalRows = 0;

    /**
     * Puts the string argument in the fragment's Bundle through setArguments, so the framework
     * restores it when the fragment is recreated.
     */
    public static NoStartedFragment newInStance(String argument) {
        NoStartedFragment fragment = new NoStartedFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        myInfoModel = new MyInfoModel();
        activityRefreshLayout = (SmartRefreshLayout) inflateView.findViewById(R.id.activity_refreshLayout);
        RelativeLayout rlMyStateView = (RelativeLayout) inflateView.findViewById(R.id.rl_my_stateView);
        rcyInProgress = (RecyclerView) inflateView.findViewById(R.id.rcy_in_progress);
        //设置 Header 为经典风格
        activityRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        //设置 Footer 为经典风格
        activityRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // 内容不满一页时不开启上拉加载功能
        activityRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // 是否启用列表惯性滑动到底部时自动加载更多
        activityRefreshLayout.setEnableAutoLoadMore(true);
        // 刷新时禁止操作内容
        activityRefreshLayout.setDisableContentWhenRefresh(true);
        // 加载时禁止操作内容
        activityRefreshLayout.setDisableContentWhenLoading(true);
        // The fragment itself receives both pull-down and pull-up events; these are handled in
        // onRefresh and onLoadMore.
        activityRefreshLayout.setOnRefreshListener(this);
        activityRefreshLayout.setOnLoadMoreListener(this);

        // StateView overlays loading, empty and retry layouts on rl_my_stateView while the list is
        // not available.
        stateView = StateView.inject(rlMyStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        // The retry button exists only once StateView inflates the retry layout, so its click
        // handler is attached from this inflate callback.
        stateView.setOnInflateListener((int resId, View inflatedView) -> {
            if (resId == stateView.getRetryResource()) {
                ShadowLayout btnRetry = (ShadowLayout) ((ViewGroup) inflatedView).findViewById(R.id.btn_retry);
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stateView.showLoading();
                        // Retry behaves like a refresh: page goes back to 1 and isRefresh becomes
                        // true. A success then replaces the list, or creates it if no adapter
                        // exists yet.
                        page = 1;
                        isRefresh = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pageNum", String.valueOf(page));
                        map.put("pageSize", String.valueOf(10));
                        map.put("state", String.valueOf(1));//状态：1未开始
                        map.put("title", "");//标题
                        getData(map);
                    }
                });
            }
        });
        // The first load runs with page 1 and isRefresh false. Because no adapter exists yet, a
        // success takes the creation branch in getData.
        stateView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        map.put("state", String.valueOf(1));//状态：1未开始
        map.put("title", "");//标题
        getData(map);
    }

    private void getData(HashMap<String, String> map) {
        // The token stored in MMKV under "token" is read on every call, so a newly saved token is
        // used by the next request.
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getListDriverAllPages(mActivity, token, map,
                false, false,
                bindToLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseResponse response = (BaseResponse) o;
                        if (response.isOk()) {
                            // Ends the pull-down indicator when the request came from onRefresh or
                            // from the retry button.
                            if (isRefresh) {
                                activityRefreshLayout.finishRefresh();
                            }
                            stateView.showContent();
                            List<AllActivityListBean> data = (List<AllActivityListBean>) response.getData();
                            totalRows = response.getTotalRows();
                            //第一次进来
                            if (noStartedAdapter == null) {
                                // On the first success the layout manager, the offset decoration
                                // of 16 and the adapter are set up once. Calling addItemDecoration
                                // again on later loads would stack the offsets.
                                rcyInProgress.setLayoutManager(new LinearLayoutManager(mActivity));
                                rcyInProgress.addItemDecoration(new ItemOffsetDecoration(16));
                                noStartedAdapter = new NoStartedAdapter(R.layout.item_no_started, data);
                                rcyInProgress.setAdapter(noStartedAdapter);
                                noStartedAdapter.setEmptyView(R.layout.page_empty2);
                                noStartedAdapter.notifyDataSetChanged();
                            } else if (isRefresh) {
                                // Refresh or retry: the new first page replaces all pages loaded
                                // so far.
                                noStartedAdapter.setList(data);
                            } else {
                                // Load-more branch. page is 1 here when onLoadMore found totalRows
                                // below 10, so the single page is fetched again and replaces the
                                // list.
                                if (page == 1) {
                                    noStartedAdapter.setList(data);
                                    activityRefreshLayout.finishLoadMore();
                                } else {
                                    // Later pages are appended. Load-more is marked as having no
                                    // more data only when a requested page comes back empty;
                                    // totalRows is never compared with the number of rows already
                                    // loaded.
                                    noStartedAdapter.addData((Collection) response.getData());
                                    if (((List<AllActivityListBean>) response.getData()).size() == 0) {
                                        activityRefreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        activityRefreshLayout.finishLoadMore();
                                    }
                                }
                            }
                            //点击事件
                            noStartedAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                    // A tap that AndroidUtil reports as a fast double click is
                                    // dropped, so a quick second tap does not start a second
                                    // detail screen.
                                    if (AndroidUtil.isFastDoubleClick()) {
                                        return;
                                    }
                                    // 取适配器中的条目，加载更多后位置仍对应完整列表
                                    AllActivityListBean item = (AllActivityListBean) adapter.getItem(position);
                                    // The detail screen receives the item's id, type and ruleType
                                    // under the extras activityId, types and ruleType.
                                    Intent intent = new Intent(getActivity(), MineActivitysDetailsActivity.class);
                                    intent.putExtra("activityId", item.getId());
                                    intent.putExtra("types", item.getType());
                                    intent.putExtra("ruleType", item.getRuleType());
                                    mActivity.startActivity(intent);
                                }
                            });
                        } else {
                            // On a non-OK response, the retry screen is shown only if no list
                            // exists yet. Once the adapter exists, the loaded rows stay visible
                            // and only the indicator reports the failure.
                            if (noStartedAdapter == null) {
                                stateView.showRetry();
                            }
                            if (isRefresh) {
                                activityRefreshLayout.finishRefresh(false);
                            } else {
                                // A failed load-more undoes the page advance. For example, if page
                                // 3 fails, page goes back to 2, so the next pull-up requests page
                                // 3 again.
                                if (page > 1) {
                                    page--;
                                }
                                activityRefreshLayout.finishLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // Errors with code 401 get no handling here. Any other error is logged and
                        // then treated like a non-OK response.
                        if (e.code != 401) {
                            LogUtils.e(e.message);
                            if (noStartedAdapter == null) {
                                stateView.showRetry();
                            }
                            //结束刷新/加载更多
                            if (isRefresh) {
                                activityRefreshLayout.finishRefresh(false);
                            } else {
                                if (page > 1) {
                                    page--;
                                }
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
    public int getLayoutId() {
        return R.layout.fragment_no_started;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With fewer than ten rows in total, everything fits on page 1, so page 1 is fetched again
        // instead of advancing. For example, totalRows 7 keeps page at 1, while totalRows 25 moves
        // page 1 to 2.
        if (totalRows < 10) {
            page = 1;
        } else {
            page = page + 1;
        }
        isRefresh = false;
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        map.put("state", String.valueOf(1));
        map.put("title", "");
        getData(map);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh always restarts from page 1 with isRefresh true, so the callback replaces the
        // list rather than appending to it.
        page = 1;
        isRefresh = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        map.put("state", String.valueOf(1));//状态：1未开始
        map.put("title", "");//标题
        getData(map);
    }
}

/*
 * Shows a paged list of in-progress items that supports pull-to-refresh and load-more, and opens a
 * detail screen when an item is tapped. Each request is built as a map (pageNum, pageSize 10,
 * state "2", empty title) and sent through getData, which calls MyInfoModel with the stored token.
 * The fields page and isRefresh are set before every getData call, and the response handler uses
 * them to choose between replacing and appending items and to pick which refresh-layout finish
 * call to make. A StateView covers loading, empty and retry states until the adapter first exists.
 */
package com.galvania.yc.driver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.galvania.yc.driver.ui.activity.MineActivitysDetailsActivity;
import com.galvania.yc.driver.ui.adapter.InProgressAdapter;
import com.galvania.yc.driver.ui.bean.activity.AllActivityListBean;
import com.galvania.yc.driver.utils.AndroidUtil;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

/**
 * 进行中
 */
public class InProgressFragment extends BaseLazyFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Bundle key under which newInStance stores its argument.
     */
    public static final String ARGUMENT = "argument";
    private SmartRefreshLayout activityRefreshLayout;
    private RecyclerView rcyInProgress;
    private StateView stateView;
    /**
     * One-based page number of the current or last request; load-more raises it and a failed
     * load-more lowers it back.
     */
    private int page = 1;
    /**
     * Tells the response handler whether the request came from pull-to-refresh or the retry button
     * (true) or from first load or load-more (false).
     */
    private boolean isRefresh = false;
    private InProgressAdapter inProgressAdapter;
    /**
     * Total row count from the server, captured only on the first successful response, when the
     * adapter is created.
     */
    private int totalRows = 0;
    /**
     * Network calls go through this model directly, since createPresenter and createView both
     * return null.
     */
    private MyInfoModel myInfoModel;

    /*创建实例*/
    public static InProgressFragment newInStance(String argument) {
        // Wraps the argument in a Bundle through setArguments.
        InProgressFragment inprogress = new InProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        inprogress.setArguments(bundle);
        return inprogress;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        myInfoModel = new MyInfoModel();
        activityRefreshLayout = inflateView.findViewById(R.id.activity_refreshLayout);
        RelativeLayout rl_my_stateView = inflateView.findViewById(R.id.rl_my_stateView);
        rcyInProgress = inflateView.findViewById(R.id.rcy_in_progress);
        activityRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));//设置 Header 为 经典 样式
        activityRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));//设置 Footer 为 经典加载 样式
        // Together with the next three settings, load-more starts only when the list fills the
        // screen, and it also starts automatically on a fling to the bottom, while the list
        // ignores touches during a refresh or load.
        activityRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        activityRefreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        activityRefreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        activityRefreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        activityRefreshLayout.setOnRefreshListener(this);//刷新
        activityRefreshLayout.setOnLoadMoreListener(this);//加载更多
        //附加布局---/加载中、无数据等状态
        stateView = StateView.inject(rl_my_stateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        //点击事件
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int layoutRes, @Nullable View inflated) {
                // Only the retry layout gets a click handler; the loading and empty layouts are
                // left passive.
                if (layoutRes == stateView.getRetryResource()) {
                    ViewGroup view = (ViewGroup) inflated;
                    View btnRetry = view.findViewById(R.id.btn_retry);
                    ShadowLayout mbtn_retry = (ShadowLayout) btnRetry;
                    //点击按钮事件
                    mbtn_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry runs as a refresh of page 1, so a later success calls
                            // finishRefresh and a failure calls finishRefresh(false).
                            stateView.showLoading();
                            page = 1;
                            isRefresh = true;
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("pageNum", String.valueOf(page));
                            hashMap.put("pageSize", String.valueOf(10));
                            hashMap.put("state", String.valueOf(2));
                            hashMap.put("title", "");
                            getData(hashMap);
                        }
                    });
                }
            }
        });
        stateView.showLoading();
        // The first load uses page 1 with isRefresh false, so a success goes to the
        // adapter-creation branch, and a failure only shows retry because page is not above 1.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNum", String.valueOf(page));
        hashMap.put("pageSize", String.valueOf(10));
        hashMap.put("state", String.valueOf(2));
        hashMap.put("title", "");
        getData(hashMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_progress;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /*进行中*/
    private void getData(HashMap<String, String> hashMap) {
        stateView.showContent();
        // The token is read from the default MMKV instance on every call, so a token stored later
        // is picked up by the next request.
        String aDefault = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getListDriverAllPages(mActivity, aDefault, hashMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // Unchecked cast: the listener hands back a plain Object that is assumed to hold a
                // list of AllActivityListBean.
                BaseResponse<List<AllActivityListBean>> resultBean = (BaseResponse<List<AllActivityListBean>>) o;
                if (resultBean.isOk()) {
                    if (isRefresh) {
                        activityRefreshLayout.finishRefresh();
                    }
                    stateView.showContent();
                    // The adapter, layout manager and item decoration are created only once, on
                    // the first success, so the decoration is never added twice.
                    if (inProgressAdapter == null) {
                        rcyInProgress.setLayoutManager(new LinearLayoutManager(mActivity));
                        rcyInProgress.addItemDecoration(new ItemOffsetDecoration(16));
                        inProgressAdapter = new InProgressAdapter(R.layout.item_in_progress, resultBean.getData());
                        rcyInProgress.setAdapter(inProgressAdapter);
                        inProgressAdapter.setEmptyView(R.layout.page_empty2);
                        // totalRows is never updated after this, so onLoadMore keeps comparing
                        // against the first response's total.
                        totalRows = resultBean.getTotalRows();
                        inProgressAdapter.notifyDataSetChanged();
                    } else {
                        if (isRefresh) {
                            inProgressAdapter.setList(resultBean.getData());
                        } else {
                            // page is 1 here only when onLoadMore reset it because totalRows was
                            // below 10, so the same first page is loaded again and replaces the
                            // list.
                            if (page == 1) {
                                inProgressAdapter.setList(resultBean.getData());
                                activityRefreshLayout.finishLoadMore();
                            } else {
                                // Appends the new page. An empty page ends load-more with the
                                // no-more-data footer, which stops further load-more.
                                inProgressAdapter.addData(resultBean.getData());
                                if (resultBean.getData().size() == 0) {
                                    activityRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    activityRefreshLayout.finishLoadMore();
                                }
                            }
                        }
                    } /*详情*/
                    // The click listener is set again after every successful response, each time
                    // replacing the last one.
                    inProgressAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // Taps that isFastDoubleClick flags are ignored, so a quick double tap
                            // cannot open the detail screen twice.
                            if (AndroidUtil.isFastDoubleClick()) {
                                return;
                            }
                            // 取适配器中的完整列表，分页加载后位置才对应正确的条目
                            AllActivityListBean bean = (AllActivityListBean) inProgressAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), MineActivitysDetailsActivity.class);
                            intent.putExtra("activityId", bean.getId());
                            intent.putExtra("types", bean.getType());
                            intent.putExtra("ruleType", bean.getRuleType());
                            mActivity.startActivity(intent);
                        }
                    });
                } else {
                    // A non-ok response shows the server message. The retry overlay appears only
                    // while no adapter exists; otherwise the list already on screen stays visible.
                    Toaster.showLong(resultBean.getMsg());
                    if (inProgressAdapter == null) {
                        stateView.showRetry();
                    }
                    // A refresh is ended as failed. For a failed load-more beyond page 1, page is
                    // decremented, so the next load-more asks for the same page again; for example
                    // a failed page 3 leaves page at 2.
                    if (isRefresh) {
                        activityRefreshLayout.finishRefresh(false);
                    } else {
                        if (page > 1) {
                            page--;
                            activityRefreshLayout.finishLoadMore(false);
                        }
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Errors with code 401 are skipped entirely here: no log, no retry overlay and no
                // finish call on the refresh layout.
                if (responeThrowable.code != 401) {
                    LogUtils.e(responeThrowable.message);
                    if (inProgressAdapter == null) {
                        stateView.showRetry();
                    }
                    if (isRefresh) {
                        activityRefreshLayout.finishRefresh(false);
                    } else {
                        if (page > 1) {
                            page--;
                            activityRefreshLayout.finishLoadMore(false);
                        }
                    }
                }
            }
        });
    }

    /*加载*/
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: if totalRows was 7, page stays 1 and the first page is reloaded. If it was 25,
        // page goes 1 → 2 → 3 on successive load-mores until an empty page arrives.
        if (totalRows < 10) {
            page = 1;
        } else {
            page += 1;
        }
        // Load-more resets isRefresh, so the handler goes to the append branch instead of the
        // refresh branch.
        isRefresh = false;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNum", String.valueOf(page));
        hashMap.put("pageSize", String.valueOf(10));
        hashMap.put("state", String.valueOf(2));
        hashMap.put("title", "");
        getData(hashMap);
    }

    /*刷新*/
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, and the first page replaces the whole adapter
        // list through setList.
        page = 1;
        isRefresh = true;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNum", String.valueOf(page));
        hashMap.put("pageSize", String.valueOf(10));
        hashMap.put("state", String.valueOf(2));
        hashMap.put("title", "");
        getData(hashMap);
    }
}

/*
 * Shows a paged list of activity notices with pull-to-refresh and load-more. Each fetch reads the
 * token from MMKV and requests page `page` with 10 items. The callback then builds the adapter on
 * the first success, replaces its list for a refresh or for page 1, or appends the items for later
 * pages. The shared fields page and isRefresh are set by onRefresh, onLoadMore and the retry
 * button just before getActivityMessageList runs, and the callback reads them to choose its
 * branch. A StateView over the list switches between the loading, retry and content placeholders.
 */
package com.galvania.yc.driver.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MessageModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.ActivityNoticeAdapter;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.tencent.mmkv.MMKV;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ActivityNoticeActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rcyActivityNotice;

    private MessageModel messageModel;
    /**
     * True while the current request is a pull-to-refresh or a retry; load-more sets it to false.
     */
    private boolean isRefresh = false;
    /**
     * 1-based page number of the current request; it is moved back by one when a later page fails.
     */
    private int page = 1;

    private StateView stateView;
    private ActivityNoticeAdapter activityNoticeAdapter;

    @Override
    public void init() {
        messageModel = new MessageModel<>();

        ImmersionBarUtil.setWhiteBar(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        RelativeLayout rlStateView = findViewById(R.id.rl_stateView);
        rcyActivityNotice = findViewById(R.id.rcy_activity_notice);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more can fire even when the first page does not fill the screen, and auto load-more
        // starts it when the list is scrolled to the end.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Content is disabled while refreshing or loading, so the list cannot be touched in the
        // middle of a request.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // 初始化占位图
        stateView = StateView.inject(rlStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int layoutId, View view) {
                // The retry layout is inflated only when it is first needed, so its button
                // listener is attached at the moment StateView inflates it.
                if (layoutId == stateView.getRetryResource()) {
                    ShadowLayout btn_retry = ((ViewGroup) view).findViewById(R.id.btn_retry);
                    btn_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stateView.showLoading();
                            page = 1;
                            isRefresh = true;
                            // The refresh indicator is ended after a one-second delay, whether or
                            // not the response has arrived by then.
                            refreshLayout.finishRefresh(1000);
                            getActivityMessageList();
                        }
                    });
                }
            }
        });

        // Content is shown before the first request, so the loading placeholder appears only after
        // a retry tap, not on entry.
        stateView.showContent();

        getActivityMessageList();
    }


    /**
     * 获得活动通知列表
     */
    private void getActivityMessageList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", "10");
        // bindToLifecycle ties the request to the activity's lifecycle. The listener is untyped,
        // so the response is cast to BaseResponse and its data to List or Collection.
        messageModel.getAppDriverMessageActivityPage(this, token, params, false, false, this.bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse listBaseResponse = (BaseResponse) o;
                if (listBaseResponse.isOk()) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    }

                    stateView.showContent();

                    // The first successful response sets up the layout manager, the 12-unit item
                    // decoration and the adapter once; adding the decoration again on later
                    // responses would stack the offsets.
                    if (activityNoticeAdapter == null) {
                        rcyActivityNotice.setLayoutManager(new LinearLayoutManager(ActivityNoticeActivity.this));
                        rcyActivityNotice.addItemDecoration(new ItemOffsetDecoration(12));
                        activityNoticeAdapter = new ActivityNoticeAdapter(R.layout.item_activity_notice, (List) listBaseResponse.getData());
                        rcyActivityNotice.setAdapter(activityNoticeAdapter);
                        // An empty first page is then shown through the adapter's empty view
                        // rather than through the StateView.
                        activityNoticeAdapter.setEmptyView(R.layout.page_empty2);
                    } else {
                        // A refresh and page 1 both replace the list. For example, after load-more
                        // has reached page 3, a pull-to-refresh resets page to 1 and setList drops
                        // pages 2 and 3.
                        if (isRefresh) {
                            activityNoticeAdapter.setList((Collection) listBaseResponse.getData());
                        } else {
                            if (page == 1) {
                                activityNoticeAdapter.setList((Collection) listBaseResponse.getData());
                            } else {
                                activityNoticeAdapter.addData((Collection) listBaseResponse.getData());
                                // An empty later page marks the end of the data. For example, page
                                // 4 with no items leaves the list as it was and sets the footer to
                                // no more data.
                                if (((List) listBaseResponse.getData()).size() == 0) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    }
                } else {
                    // A later page whose response is not ok is undone, so the next load-more asks
                    // for the same page again; for example, a failed page 3 puts page back to 2.
                    if (!isRefresh && page > 1) {
                        page = page - 1;
                    }
                    Toaster.showLong(listBaseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Code 401 gets no toast here.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                // A failed load-more is asked for again next time; a failed first load offers retry.
                if (!isRefresh && page > 1) {
                    page = page - 1;
                }
                // The retry placeholder covers the screen only when nothing has loaded yet; once
                // an adapter exists, the items already shown stay visible.
                if (activityNoticeAdapter == null) {
                    stateView.showRetry();
                }
            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is raised before the request, and the callbacks move it back if the request fails.
        page = page + 1;
        isRefresh = false;
        // The footer is closed after a one-second delay whether or not the response has arrived.
        refreshLayout.finishLoadMore(1000);
        getActivityMessageList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always starts again at page 1, so the callback replaces the list instead of
        // appending to it.
        page = 1;
        isRefresh = true;
        refreshLayout.finishRefresh(1000);
        getActivityMessageList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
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

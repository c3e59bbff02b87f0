/*
 * Shows the driver's system notices as a paged list with pull-to-refresh and load-more. The
 * refresh, load-more and retry handlers set two shared fields, page and isRefresh, and then call
 * getSystemMessageList, which requests ten items of that page. Its callback reads the same fields
 * to decide whether to build the adapter, replace the list or append to it. A StateView over the
 * list supplies the loading, empty and retry screens.
 */
package com.galvania.yc.driver.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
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
import com.galvania.yc.driver.ui.adapter.SysNoticeAdapter;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SysNoticeActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * True when the pending request came from pull-to-refresh or the retry button, and false after
     * a load-more. The first load starts false with page 1.
     */
    private boolean isRefresh = false;
    /**
     * A 1-based page number, sent as pageNum.
     */
    private int page = 1;

    private StateView stateView;
    private RelativeLayout rlStateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rcySysNotice;
    private SysNoticeAdapter sysNoticeAdapter;

    private MessageModel messageModel;

    @Override
    public void init() {
        messageModel = new MessageModel<>();

        ImmersionBarUtil.setWhiteBar(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        rlStateView = findViewById(R.id.rl_stateView);
        rcySysNotice = findViewById(R.id.rcy_sys_notice);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        refreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时自动加载更多
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        stateView = StateView.inject(rlStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);

        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int resId, View view) {
                // onInflate fires when a state layout is inflated, so the retry button gets its
                // listener only once the retry view exists.
                if (resId == stateView.getRetryResource()) {
                    ShadowLayout btnRetry = ((ViewGroup) view).findViewById(R.id.btn_retry);
                    btnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry behaves like a pull-to-refresh: it shows the loading layout,
                            // resets to page 1 and marks the request as a refresh.
                            stateView.showLoading();
                            page = 1;
                            isRefresh = true;
                            refreshLayout.finishRefresh(1000);
                            getSystemMessageList();
                        }
                    });
                }
            }
        });

        // The first request starts with the content view showing, not the loading layout.
        stateView.showContent();
        getSystemMessageList();
    }

    private void getSystemMessageList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("pageNum", String.valueOf(page));
        mMap.put("pageSize", "10");

        messageModel.getAppDriverMessageSystemPage(
                this,
                token,
                mMap,
                false,
                false,
                bindToLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object result) {
                        BaseResponse response = (BaseResponse) result;
                        if (response.isOk()) {
                            // The refresh header is closed here only after a successful refresh;
                            // the caller has already scheduled it to close after one second
                            // anyway.
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            }

                            stateView.showContent();

                            // The first successful response builds the adapter with its data,
                            // whatever the page or mode, and later responses reuse it. The
                            // adapter's own empty view covers an empty first page.
                            if (sysNoticeAdapter == null) {
                                rcySysNotice.setLayoutManager(new LinearLayoutManager(SysNoticeActivity.this));
                                rcySysNotice.addItemDecoration(new ItemOffsetDecoration(12));
                                sysNoticeAdapter = new SysNoticeAdapter(R.layout.item_sys_notice, (List) response.getData());
                                rcySysNotice.setAdapter(sysNoticeAdapter);
                                sysNoticeAdapter.setEmptyView(R.layout.page_empty2);
                            } else {
                                // A refresh replaces the whole list, and so does a page-1 load
                                // that is not a refresh.
                                if (isRefresh) {
                                    sysNoticeAdapter.setList((Collection) response.getData());
                                } else {
                                    if (page == 1) {
                                        sysNoticeAdapter.setList((Collection) response.getData());
                                    } else {
                                        sysNoticeAdapter.addData((Collection) response.getData());
                                        // An empty page after appending marks the end of the data,
                                        // so the footer stops offering load-more; a non-empty page
                                        // just ends the load animation.
                                        if (((List<?>) response.getData()).size() == 0) {
                                            refreshLayout.finishLoadMoreWithNoMoreData();
                                        } else {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                }
                            }
                        } else if (!isRefresh && page > 1) {
                            // A rejected load-more gives back the page it claimed. If page 3 is
                            // rejected, page returns to 2 and the next pull-up requests 3 again.
                            // Refreshes and page 1 are left unchanged.
                            page--;
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        // Failures are logged, and 401 is not logged. A failed load-more steps the
                        // page back; a failure before any list was shown offers retry.
                        if (throwable.code != 401) {
                            LogUtils.e(throwable.message);
                        }
                        if (!isRefresh && page > 1) {
                            page--;
                        }
                        if (sysNoticeAdapter == null) {
                            stateView.showRetry();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request, and both callbacks step it back if the load fails.
        page++;
        isRefresh = false;
        // finishLoadMore(1000) ends the footer animation after one second, whatever the request
        // does.
        refreshLayout.finishLoadMore(1000);

        getSystemMessageList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1 and, like load-more, stops its animation after one
        // second regardless of the response.
        page = 1;
        isRefresh = true;
        refreshLayout.finishRefresh(1000);

        getSystemMessageList();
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
        return R.layout.activity_sys_notice;
    }
}

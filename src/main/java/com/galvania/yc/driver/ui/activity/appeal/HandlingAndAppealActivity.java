/*
 * Shows the driver's violation records as a paged list, ten per page, with pull-to-refresh,
 * load-more and a retry layout. Each of onResume, onRefresh, onLoadMore and the retry button sets
 * page and sometimes isRefresh, then calls getAppealList. getAppealList's response handler reads
 * those two fields to decide whether to build a fresh adapter, give the adapter more data or end
 * loading with no more data. On failure the handler moves page back, so a failed load-more is
 * requested again the next time.
 */
package com.galvania.yc.driver.ui.activity.appeal;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galvania.yc.driver.model.AppealsModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.appeal.AppealListAdapter;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

public class HandlingAndAppealActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView rcyAppealList;
    private RelativeLayout rlBack, rlStateView;
    private TextView tvTopInfo;
    private SmartRefreshLayout refreshLayout;
    /**
     * True after a pull-to-refresh or retry and false after a load-more; onResume leaves it
     * unchanged, so it keeps the value from the last gesture.
     */
    private boolean isRefresh = false;
    private StateView stateView;
    private AppealsModel appealsModel;

    /**
     * The 1-based page number sent as pageNum; the callers raise it and reset it, and the failure
     * paths move it back.
     */
    private int page = 1;
    private AppealListAdapter appealListAdapter;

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
        return R.layout.activity_handling_and_appeal;
    }

    /**
     * Reloads from the first page every time the screen comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also clears the no-more-data state, so a list that had reached its end can load more
        // again after the screen returns.
        appealsModel = new AppealsModel();
        page = 1;
        refreshLayout.setNoMoreData(false);
        getAppealList();
    }

    private void getAppealList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(page));
        // The page size is fixed at 10 items.
        param.put("pageSize", "10");

        appealsModel.getDriverViolationList(this, token, param, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    List appealBeans = (List) baseResponse.getData();
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    }
                    // Page 1, or the first response at all, gets a new adapter and layout manager,
                    // which throws away any rows loaded before.
                    if (appealListAdapter == null) {
                        rcyAppealList.setLayoutManager(new LinearLayoutManager(HandlingAndAppealActivity.this));
                        appealListAdapter = new AppealListAdapter(HandlingAndAppealActivity.this,appealBeans);
                        rcyAppealList.setAdapter(appealListAdapter);
                    } else {
                        if (page == 1) {
                            rcyAppealList.setLayoutManager(new LinearLayoutManager(HandlingAndAppealActivity.this));
                            appealListAdapter = new AppealListAdapter(HandlingAndAppealActivity.this,appealBeans);
                            rcyAppealList.setAdapter(appealListAdapter);
                        }else {
                            // Later pages go to the existing adapter's setData; an empty page
                            // switches the footer to its no-more-data state.
                            appealListAdapter.setData(appealBeans);
                            refreshLayout.finishLoadMore();
                            if (appealBeans.size() == 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                } else {
                    // Only a failed load-more moves page back. For example, if page 3 fails it
                    // returns to 2, so the next pull asks for 3 again, while a refresh stays on
                    // page 1.
                    if (!isRefresh && page > 1) {
                        page--;
                    }
                    Toaster.showLong(baseResponse.getMsg());
                }

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (!isRefresh && page > 1) {
                    page--;
                }
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public void init() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTopInfo = (TextView) findViewById(R.id.tv_top_info);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rlStateView = (RelativeLayout) findViewById(R.id.rl_stateView);
        rcyAppealList = (RecyclerView) findViewById(R.id.rcy_appeal_list);
        rlBack.setOnClickListener(this);
        // Colors the characters from index 22 up to 32 of the notice text in the warning color.
        setTextviewColor("违规记录内展示平台下发的违规行为的结果通知，如您有疑问请及时申诉，若您未及时申诉并通过，将产生累计效果，最终可能导致产生不同程度的处置，请及时关注。", 22, 32, tvTopInfo);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//在内容不满一页的时候，是否可以上拉加载更多
        refreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The state layouts are placed into rlStateView, and the retry layout's button is wired up
        // when that layout is inflated.
        stateView = StateView.inject(rlStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int layoutId, View view) {
                // Retry reloads from page 1 as a refresh, using the same steps as onRefresh.
                if (layoutId == stateView.getRetryResource()) {
                    ShadowLayout btnRetry = (ShadowLayout) ((ViewGroup) view).findViewById(R.id.btn_retry);
                    btnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stateView.showLoading();
                            page = 1;
                            isRefresh = true;
                            refreshLayout.finishRefresh(1000);
                            getAppealList();
                        }
                    });
                }
            }
        });

        stateView.showContent();
    }

    /**
     * start is inclusive and end is exclusive; the link movement method is given a transparent
     * highlight color so the text shows no tap highlight.
     */
    private void setTextviewColor(String pr_number, int start, int end, TextView textView) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(pr_number);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.warn_color));
        spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#00000000"));
        textView.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request; finishLoadMore(1000) ends the footer
        // animation after one second whether or not the response has arrived.
        page++;
        isRefresh = false;
        getAppealList();
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to the first page and marks the load as a refresh, so a failed request does not
        // change page.
        page = 1;
        isRefresh = true;
        refreshLayout.finishRefresh(1000);
        getAppealList();
    }
}

/*
 * Shows the driver's current order list and keeps it fresh by polling. InterfaceTask calls getData
 * immediately and then every three seconds, and pull-to-refresh, the retry button and onResume
 * call it too. Each call sends the token and the last stored coordinates from MMKV to
 * HomeModel.getOrderList. The first successful response builds the adapter, and later responses
 * replace or append its data. Tapping an item's confirm view opens one reusable full-screen popup
 * that holds a map view. The activity forwards its pause, resume, destroy and save-state callbacks
 * to that map view and shuts the poller down in onDestroy.
 */
package com.galvania.yc.driver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.HomeModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.OrderListAdapter;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.galvania.yc.driver.view.AllOrderFullScreenPopup;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//首页订单列表
public class HomeOrderActivity extends BaseActivity implements OnRefreshListener {
    /**
     * Set to true by the timer, the retry button and pull-to-refresh before each getData call;
     * both response handlers branch on it to close the refresh header.
     */
    private boolean isRefresh = false;
    /**
     * Lets the handlers choose between replacing the list (page 1) and appending to it (above 1);
     * it is not put into the request map.
     */
    private int page = 1;
    private StateView stateView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeModel homeModel;
    private OrderListAdapter orderListAdapter;
    private InterfaceTask interfaceTask;
    private AllOrderFullScreenPopup allOrderFullScreenPopup;

    /**
     * Saved state from onCreate, handed to the popup when it is first built; it is null on a fresh
     * start.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = savedInstanceState;

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_order;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(HomeOrderActivity.this);

        homeModel = new HomeModel();

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        RelativeLayout rl_stateView = (RelativeLayout) findViewById(R.id.rl_stateView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        refreshLayout.setRefreshHeader(new ClassicsHeader(HomeOrderActivity.this));
        // Only pull-to-refresh is enabled, and the list ignores touches while a refresh runs.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(this);

        // StateView covers rl_stateView with the loading, empty or retry layout until content is
        // shown.
        stateView = StateView.inject(rl_stateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);

        // The retry layout is inflated lazily, so its button can only be wired once this listener
        // sees it inflated.
        stateView.setOnInflateListener((viewId, view) -> {
            if (viewId == stateView.getRetryResource()) {
                ShadowLayout btn_retry = ((ViewGroup) view).findViewById(R.id.btn_retry);
                btn_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stateView.showLoading();

                        page = 1;
                        isRefresh = true;
                        getData();
                    }
                });
            }
        });
        // The loading layout stays up until the first response calls showContent or showRetry.
        stateView.showLoading();

        // The first tick runs with no delay, so this also makes the initial fetch.
        interfaceTask = new InterfaceTask();
        interfaceTask.startTask();
    }

    private void getData() {
        // The token and coordinates are read again on every call, so each poll uses the latest
        // stored values.
        String token = MMKV.defaultMMKV().decodeString("token");

        HashMap<String, String> map = new HashMap<>();

        map.put("driverCurrLat", String.valueOf(MMKV.defaultMMKV().decodeDouble("lat")));
        map.put("driverCurrLon", String.valueOf(MMKV.defaultMMKV().decodeDouble("lng")));

        // bindToLifecycle() ties the request to this activity's lifecycle.
        homeModel.getOrderList(HomeOrderActivity.this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // Unchecked cast; the handler assumes the payload is a list of OrderBean.
                BaseResponse<List<OrderBean>> baseResponse = (BaseResponse<List<OrderBean>>) o;

                if (baseResponse.isOk()) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    }

                    stateView.showContent();

                    // The layout manager, the 16-unit item offset and the adapter are set up only
                    // once; adding the decoration on every response would stack the offsets.
                    if (orderListAdapter == null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(HomeOrderActivity.this));
                        recyclerView.addItemDecoration(new ItemOffsetDecoration(16));

                        orderListAdapter = new OrderListAdapter(R.layout.item_order_list, baseResponse.getData());
                        recyclerView.setAdapter(orderListAdapter);

                        orderListAdapter.setAnimationEnable(true);
                        orderListAdapter.setEmptyView(R.layout.page_empty2);
                    } else {
                        // A refresh or page 1 replaces the data. A later page is appended, and an
                        // empty page marks that there is no more data.
                        if (isRefresh) {
                            orderListAdapter.setList(baseResponse.getData());
                        } else {
                            if (page == 1) {
                                orderListAdapter.setList(baseResponse.getData());
                            } else {
                                orderListAdapter.addData(baseResponse.getData());

                                if (baseResponse.getData().size() == 0) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    }

                    // The listener is set again on each successful response and replaces the
                    // previous one.
                    orderListAdapter.addChildClickViewIds(R.id.sl_orderlist_sure);
                    orderListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                            // Looks up the tapped row by its adapter position and opens it in the
                            // popup.
                            showOrder(orderListAdapter.getItem(position));

                        }
                    });

                } else {
                    // The retry layout is used only when no list has been built yet, so a list
                    // that is already showing stays visible after a failed poll.
                    Toaster.showLong(baseResponse.getMsg());

                    if (orderListAdapter == null) {
                        stateView.showRetry();
                    }

                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        if (page > 1) {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // 401 is left to the shared handling
                if (responeThrowable.code != 401) {
                    // Same recovery as for a response that is not ok.
                    Toaster.showLong(responeThrowable.message);

                    if (orderListAdapter == null) {
                        stateView.showRetry();
                    }

                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        if (page > 1) {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }
            }
        });
    }

    public void showOrder(OrderBean orderBeanItem) {
        // The popup is built once and reused; the builder below keeps it alive after dismissal, so
        // its map view survives between openings. On reuse, setSearch is called after the new
        // order is set.
        if (allOrderFullScreenPopup == null) {
            allOrderFullScreenPopup = new AllOrderFullScreenPopup(HomeOrderActivity.this, bundle, 1);

            allOrderFullScreenPopup.setOrderBean(orderBeanItem);

        } else {
            allOrderFullScreenPopup.setOrderBean(orderBeanItem);
            allOrderFullScreenPopup.setSearch();

        }

        // Back presses and outside taps do not close the popup, so it has to dismiss itself.
        new XPopup.Builder(HomeOrderActivity.this)
                .isViewMode(true)

                .hasNavigationBar(false)

                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)

                .isDestroyOnDismiss(false)

                .asCustom(allOrderFullScreenPopup)
                .show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        isRefresh = true;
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each forwarded lifecycle call checks for null, because the popup and its map exist only
        // after the first showOrder.
        if (allOrderFullScreenPopup != null && allOrderFullScreenPopup.getMapView() != null) {
            allOrderFullScreenPopup.getMapView().onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (allOrderFullScreenPopup != null && allOrderFullScreenPopup.getMapView() != null) {
            allOrderFullScreenPopup.getMapView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (allOrderFullScreenPopup != null && allOrderFullScreenPopup.getMapView() != null) {
            allOrderFullScreenPopup.getMapView().onResume();
        }

        // Refetches on return only after the first load has built the adapter; before that, the
        // timer's first tick covers the fetch.
        if (orderListAdapter != null) {
            getData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (allOrderFullScreenPopup != null && allOrderFullScreenPopup.getMapView() != null) {
            allOrderFullScreenPopup.getMapView().onDestroy();
        }
        // 停止定时任务
        interfaceTask.stopTask();
    }

    //定时调用接口
    public class InterfaceTask {
        /**
         * A single background thread runs each tick in turn.
         */
        private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

        /**
         * Each tick resets page and isRefresh before fetching. With a fixed rate of three seconds
         * and no initial delay, ticks start at 0 s, 3 s, 6 s and so on.
         */
        public void startTask() {
            Runnable task = new Runnable() {
                @Override
                public void run() {

                    page = 1;
                    isRefresh = true;
                    getData();
                }
            };

            // 初始延迟0秒，之后每3秒执行一次
            scheduler.scheduleAtFixedRate(task, 0, 3, TimeUnit.SECONDS);
        }

        /**
         * shutdown cancels the periodic task, so no later ticks run; a tick already running is
         * allowed to finish.
         */
        public void stopTask() {
            scheduler.shutdown();
        }
    }


}

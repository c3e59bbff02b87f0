/*
 * Shows a paged list of order reminder messages and opens a screen for the order when a message is
 * tapped. Every fetch goes through getOrderMessageList, which reads the login token from MMKV and
 * asks for ten items of the current page. Pull-to-refresh, load-more, the retry button and each
 * onStart first set page and isRefresh, then call it. Those two fields are shared state that
 * decide whether a reply replaces or extends the adapter's list. Tapping an item's sl_order_intent
 * view calls getOrderStates, which fetches that order and picks the next activity from its status.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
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
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.OrderRemindMsgAdapter;
import com.galvania.yc.driver.ui.bean.MessageTypeList;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.AndroidUtil;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：订单提醒
 */
public class OrderRemindActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    /**
     * Overlay injected into rlStateView that switches between the loading, empty, retry and
     * content layouts; retry is shown only when a fetch fails before any list exists.
     */
    private StateView stateView;
    private RelativeLayout rlStateView;
    private SmartRefreshLayout refreshLayout;
    /**
     * True when the current fetch came from a refresh or the retry button; a successful reply then
     * replaces the list, and a failed one does not roll page back.
     */
    private boolean isRefresh = false;
    /**
     * One-based page number sent as pageNum; load-more raises it and a failed load-more lowers it
     * again, so a failed page 3 leaves page at 2 for the next try.
     */
    private int page = 1;

    private OrderModel orderModel;

    private RecyclerView rcyOrderRemindMsg;
    /**
     * Created by the first successful fetch, so null means no list has been shown yet.
     */
    private OrderRemindMsgAdapter orderRemindMsgAdapter;
    private MessageModel messageModel;

    /**
     * This runs on every return to the screen, so the list is fetched again each time the activity
     * becomes visible. The page number is reset to 1 so the reply replaces the list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A new model is made on every start, replacing the one from the last visit;
        // getOrderMessageList relies on it being set.
        messageModel = new MessageModel();
        page = 1;
        getOrderMessageList();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        return R.layout.activity_order_remind;
    }

    @Override
    public void init() {
        orderModel = new OrderModel();
        ImmersionBarUtil.setWhiteBar(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        rlStateView = findViewById(R.id.rl_stateView);
        rcyOrderRemindMsg = findViewById(R.id.rcy_order_remind_msg);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more may fire even when the list does not fill the screen, and auto load-more
        // starts it when scrolling reaches the end.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Touches on the content are blocked while a refresh or load-more runs, so items cannot be
        // tapped mid-update.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The inflate listener is set before any showRetry call, so the retry button gets its
        // click handler when that layout is first inflated.
        stateView = StateView.inject(rlStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int layoutId, @NonNull View inflatedView) {
                // Only the retry layout has a button to wire; the loading and empty layouts are
                // used as inflated.
                if (layoutId == stateView.getRetryResource()) {
                    ShadowLayout sl_retry = (ShadowLayout) ((ViewGroup) inflatedView).findViewById(R.id.btn_retry);
                    sl_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restarts from page 1 as a refresh so a successful reply replaces the
                            // list; finishRefresh(1000) closes any pull header after one second
                            // whatever the reply.
                            stateView.showLoading();
                            page = 1;
                            isRefresh = true;
                            refreshLayout.finishRefresh(1000);
                            getOrderMessageList();
                        }
                    });
                }
            }
        });
        stateView.showContent();
    }

    /**
     * 描述：订单提醒
     */
    private void getOrderMessageList() {
        //登录token
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        // Page size is fixed at 10; load-more treats an empty page, not a short one, as the end of
        // the data.
        map.put("pageSize", "10");
        messageModel.getAppDriverMessageOrderPage(this, token, map, false, false, bindToLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        // The listener receives an untyped Object, so the reply is cast to the
                        // list type this request returns.
                        BaseResponse<List<MessageTypeList>> response = (BaseResponse<List<MessageTypeList>>) o;
                        if (response.isOk()) {
                            List<MessageTypeList> data = response.getData();
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            }
                            stateView.showContent();
                            // The first success builds the list from this reply's data whatever
                            // page was asked for; later successes go through the branches below.
                            if (orderRemindMsgAdapter == null) {
                                rcyOrderRemindMsg.setLayoutManager(new LinearLayoutManager(OrderRemindActivity.this));
                                rcyOrderRemindMsg.addItemDecoration(new ItemOffsetDecoration(12));
                                orderRemindMsgAdapter = new OrderRemindMsgAdapter(R.layout.item_order_remind_msg, data);

                                rcyOrderRemindMsg.setAdapter(orderRemindMsgAdapter);
                                orderRemindMsgAdapter.setEmptyView(R.layout.page_empty2);
                            } else {
                                // A refresh or page 1 replaces the list; any later page is
                                // appended to it.
                                if (isRefresh) {
                                    orderRemindMsgAdapter.setList(data);
                                } else {
                                    if (page == 1) {
                                        orderRemindMsgAdapter.setList(data);
                                    } else {
                                        orderRemindMsgAdapter.addData(data);

                                        // An empty later page marks the footer as having no more
                                        // data; for example, with 30 items on the server, page 4
                                        // comes back empty and load-more stops.
                                        if (data.size() == 0) {
                                            refreshLayout.finishLoadMoreWithNoMoreData();
                                        } else {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                }
                            }

                            orderRemindMsgAdapter.addChildClickViewIds(R.id.sl_order_intent);
                            orderRemindMsgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                    // Taps that AndroidUtil.isFastDoubleClick reports as too quick
                                    // are dropped before any request is sent.
                                    if (AndroidUtil.isFastDoubleClick()) {
                                        return;
                                    }
                                    //获取订单状态
                                    getOrderStates(((MessageTypeList) adapter.getData().get(position)).getSourceId());
                                }
                            });

                        } else {
                            // A failed reply undoes a load-more increment so the next load-more
                            // asks for the same page; refreshes and page 1 have nothing to undo.
                            if (!isRefresh && page > 1) {
                                page--;
                            }
                            Toaster.showLong(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        // Every error code except 401 is shown as a toast; 401 errors stay silent
                        // here.
                        if (throwable.code != 401) {
                            Toaster.showLong(throwable.message);
                        }
                        if (!isRefresh && page > 1) {
                            page--;
                        }
                        // The retry layout replaces the screen only when no list has been shown;
                        // once the adapter exists, the old list stays visible.
                        if (orderRemindMsgAdapter == null) {
                            stateView.showRetry();
                        }
                    }
                });
    }


    /**
     * 获取订单状态
     */
    private void getOrderStates(String id) {
        //登录token
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        //订单ID
        map.put("orderId", String.valueOf(id));
        // The tapped message only supplies the ID; which screen opens depends on the order's
        // current status from this lookup.
        orderModel.getOrderInfo(this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<OrderBean> response = (BaseResponse<OrderBean>) o;
                if (response.isOk()) {
                    OrderBean data = response.getData();
                    // Status 1 opens OrderMapsActivity with no extras, 2 to 4 open it with the
                    // order and type 1, 5 and 6 open OrderNaviActivity, 7 and 8 both open
                    // SureBillActivity, 9 opens OrderDetailActivity, 10 and 11 only show a toast,
                    // and any other status does nothing.
                    if (data.getOrderStatus() == 1) {
                        startActivity(new Intent(OrderRemindActivity.this, OrderMapsActivity.class));
                    } else if (data.getOrderStatus() == 2 ||
                            data.getOrderStatus() == 3 ||
                            data.getOrderStatus() == 4) {
                        Intent intent = new Intent(OrderRemindActivity.this, OrderMapsActivity.class);
                        // Putting the OrderBean in the intent requires it to be Serializable or
                        // Parcelable.
                        intent.putExtra("orderBean", data);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (data.getOrderStatus() == 5 ||
                            data.getOrderStatus() == 6) {
                        Intent intent = new Intent(OrderRemindActivity.this, OrderNaviActivity.class);
                        // This extra key is spelled "OrderId", unlike the "orderId" key sent to
                        // SureBillActivity, so each receiving screen must read its own spelling.
                        intent.putExtra("OrderId", data.getId());
                        startActivity(intent);
                    } else if (data.getOrderStatus() == 7) {
                        Intent intent = new Intent(OrderRemindActivity.this, SureBillActivity.class);
                        intent.putExtra("orderId", data.getId());
                        startActivity(intent);
                    } else if (data.getOrderStatus() == 8) {
                        Intent intent = new Intent(OrderRemindActivity.this, SureBillActivity.class);
                        intent.putExtra("orderId", data.getId());
                        startActivity(intent);
                    } else if (data.getOrderStatus() == 9) {
                        Intent intent = new Intent(OrderRemindActivity.this, OrderDetailActivity.class);
                        intent.putExtra("orderBean", data);
                        startActivity(intent);
                    } else if (data.getOrderStatus() == 10) {
                        //10:取消
                        Toaster.showLong("乘客已取消订单");
                    } else if (data.getOrderStatus() == 11) {
                        //11:取消
                        Toaster.showLong("司机已取消订单");
                    }
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (throwable.code != 401) {
                    Toaster.showLong(throwable.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before fetching and closes the footer after one second whatever the
        // reply; a failed fetch undoes the increment.
        page++;
        isRefresh = false;
        refreshLayout.finishLoadMore(1000);
        getOrderMessageList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 and marks the fetch as a refresh, so a successful reply replaces the
        // whole list.
        page = 1;
        isRefresh = true;
        refreshLayout.finishRefresh(1000);
        getOrderMessageList();
    }
}

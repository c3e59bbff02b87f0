/*
 * A fragment that shows the driver's orders for one status filter as a paged list, taken from the
 * server through MyOrderModel ten rows at a time. It shows loading, empty and retry views, and
 * supports pull-to-refresh, load-more and a reload triggered by an event. All list requests go
 * through getData. The page and isRefresh fields tell getData's callback whether to replace the
 * list, append to it, or roll back the page number. The adapter is built on the first successful
 * response, and until then load-more does nothing and failures show the retry view. Tapping a row
 * opens a different screen depending on the order's type, status and the stored car status. Row
 * buttons copy the order id, ask for payment or delete the order.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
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
import com.galvania.yc.driver.model.MyOrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.OrderDetailActivity;
import com.galvania.yc.driver.ui.activity.OrderMapsActivity;
import com.galvania.yc.driver.ui.activity.OrderNaviActivity;
import com.galvania.yc.driver.ui.activity.SureBillActivity;
import com.galvania.yc.driver.ui.adapter.MyItineraryAdapter;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.galvania.yc.driver.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both refresh-layout listeners itself, so the SmartRefreshLayout calls onRefresh and
 * onLoadMore on this fragment directly.
 */
public class MyItineraryFragment extends BaseLazyFragment implements OnRefreshListener, OnLoadMoreListener {

    private StateView stateView;
    private SmartRefreshLayout myRefreshLayout;
    private RecyclerView rcyMyItinerary;
    /**
     * The status filter taken from the arguments bundle and sent as searchStatus with every list
     * request.
     */
    private String type;
    private MyOrderModel myOrderModel;
    /**
     * Tells getData's callback whether the request in flight came from a refresh or not. It
     * chooses between finishRefresh and finishLoadMore and between replacing and appending rows.
     * It starts false, so the first load in initData takes the non-refresh path.
     */
    private boolean isRefresh = false;
    /**
     * A 1-based page number. It is raised before a load-more request and lowered again when that
     * request fails, so the next scroll asks for the same page. For example, page 2 fails, page
     * goes back to 1, and the next load-more requests 2 again.
     */
    private int page = 1;
    private int selectPos = 0;

    /**
     * Stays null until the first successful list response. Several methods check for null to tell
     * whether any list has been shown yet.
     */
    private MyItineraryAdapter myItineraryAdapter;
    public static final String ARGUMENT = "argument";

    public MyItineraryFragment() {
    }

    /**
     * Puts the status filter into the arguments bundle, which Android keeps when it recreates the
     * fragment. initData reads the filter back under ARGUMENT.
     */
    public static MyItineraryFragment newInStance(String type) {
        MyItineraryFragment fragment = new MyItineraryFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter. Requests go straight through the MyOrderModel created in
        // initData.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_itinerary;
    }

    @Override
    protected void initData() {
        super.initData();
        myOrderModel = new MyOrderModel();
        // Relies on the fragment having been built by newInStance. With no arguments bundle,
        // getArguments() returns null and this line throws.
        type = getArguments().getString(ARGUMENT);
        myRefreshLayout = inflateView.findViewById(R.id.my_refreshLayout);
        RelativeLayout rlMyStateView = inflateView.findViewById(R.id.rl_my_stateView);
        rcyMyItinerary = inflateView.findViewById(R.id.rcy_my_itinerary);

        myRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        myRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Allows load-more even when the first page does not fill the screen, and starts it on its
        // own when the list is scrolled to the bottom.
        myRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        myRefreshLayout.setEnableAutoLoadMore(true);
        // Blocks touches on the list while a refresh or load-more runs.
        myRefreshLayout.setDisableContentWhenRefresh(true);
        myRefreshLayout.setDisableContentWhenLoading(true);
        myRefreshLayout.setOnRefreshListener(this);
        myRefreshLayout.setOnLoadMoreListener(this);

        // Puts the StateView inside the RelativeLayout, so the loading, empty and retry layouts
        // appear in that container.
        stateView = StateView.inject(rlMyStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        // StateView inflates the retry layout only when it is first shown, so its button can only
        // be wired here, once that layout exists.
        stateView.setOnInflateListener((layoutId, inflatedView) -> {
            if (layoutId == stateView.getRetryResource()) {
                ViewGroup viewGroup = (ViewGroup) inflatedView;
                ShadowLayout btnRetry = viewGroup.findViewById(R.id.btn_retry);
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry is only offered while the adapter is null, so this request
                        // repeats the first load from page 1. On success it builds the adapter.
                        stateView.showLoading();
                        page = 1;
                        isRefresh = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pageNum", String.valueOf(page));
                        map.put("pageSize", "10");
                        map.put("searchStatus", type);
                        getData(map);
                    }
                });
            }
        });
        // The loading view stays up until getData's callback shows content or the retry view.
        stateView.showLoading();

        // The first request asks for page 1, size 10, with isRefresh false, so a success takes the
        // adapter-creation branch.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "10");
        map.put("searchStatus", type);
        getData(map);
    }

    private void getData(HashMap<String, String> map) {
        // The token is read from the default MMKV store on every request, so the latest stored
        // value is always used.
        String token = MMKV.defaultMMKV().decodeString("token");
        myOrderModel.getMyOrderList(mActivity, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object t) {
                // Ignores responses that arrive after the fragment lost its activity, because
                // every branch below touches views or needs a Context.
                if (mActivity != null) {
                    BaseResponse baseResponse = (BaseResponse) t;
                    if (baseResponse.isOk()) {
                        if (isRefresh) {
                            myRefreshLayout.finishRefresh();
                        }
                        stateView.showContent();
                        // The layout manager and the item decoration are set only when the adapter
                        // is first created. Adding the decoration on every response would stack
                        // the 16 offsets.
                        if (myItineraryAdapter == null) {
                            rcyMyItinerary.setLayoutManager(new LinearLayoutManager(mActivity));
                            rcyMyItinerary.addItemDecoration(new ItemOffsetDecoration(16));
                            myItineraryAdapter = new MyItineraryAdapter(R.layout.item_my_itinerary, (List) baseResponse.getData());
                            rcyMyItinerary.setAdapter(myItineraryAdapter);
                            // Once the adapter exists, an empty page shows this empty layout
                            // inside the list rather than the StateView's empty view.
                            myItineraryAdapter.setEmptyView(R.layout.page_empty2);
                        } else {
                            if (isRefresh) {
                                myItineraryAdapter.setList((Collection) baseResponse.getData());
                            } else {
                                // This is the non-refresh page-1 case, reached from onEvent. It
                                // replaces the rows and clears the no-more-data flag so load-more
                                // works again.
                                if (page == 1) {
                                    myItineraryAdapter.setList((Collection) baseResponse.getData());
                                    myRefreshLayout.setNoMoreData(false);
                                } else {
                                    myItineraryAdapter.addData((Collection) baseResponse.getData());
                                    // Only an empty page marks the end of the list. A short page
                                    // still calls finishLoadMore. For example, with 24 orders,
                                    // page 3 returns 4 rows and page 4 returns 0, which then sets
                                    // no-more-data.
                                    if (((List) baseResponse.getData()).size() == 0) {
                                        myRefreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        myRefreshLayout.finishLoadMore();
                                    }
                                }
                            }
                        }
                        // The clickable child views and both listeners are registered again after
                        // every successful response, not only when the adapter is created.
                        myItineraryAdapter.addChildClickViewIds(R.id.tv_my_order_num);
                        myItineraryAdapter.addChildClickViewIds(R.id.iv_my_order_num_copy);
                        myItineraryAdapter.addChildClickViewIds(R.id.btn_payment);
                        myItineraryAdapter.addChildClickViewIds(R.id.iv_del_my_order);
                        myItineraryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                if (view.getId() == R.id.tv_my_order_num || view.getId() == R.id.iv_my_order_num_copy) {
                                    // Copies the order id, as text, to the clipboard.
                                    Utils.copyToClipboard(mActivity, String.valueOf(myItineraryAdapter.getItem(position).getId()));
                                } else if (view.getId() == R.id.btn_payment) {
                                    String orderId = String.valueOf(myItineraryAdapter.getItem(position).getId());
                                    pressOrder(orderId);
                                } else if (view.getId() == R.id.iv_del_my_order) {
                                    // Deletion waits for a confirmation dialog. The position
                                    // captured at the click is used to find the order and the row
                                    // to remove.
                                    new XPopup.Builder(mActivity)
                                            .asConfirm("提示", "确认删除此订单吗？",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            String orderId = String.valueOf(myItineraryAdapter.getItem(position).getId());
                                                            removeMyOrder(orderId, position);
                                                        }
                                                    }).show();
                                }
                            }
                        });
                        myItineraryAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                // Routing depends on orderType and orderStatus. Statuses 2 to 4
                                // open OrderMapsActivity and 5 to 6 open OrderNaviActivity, but
                                // only when the stored carStatus is 2; otherwise a toast is shown.
                                // Status 7 opens SureBillActivity, 8 to 9 open
                                // OrderDetailActivity, 10 to 11 show a toast, and any other status
                                // does nothing. For example, type 1, status 5 with carStatus 1
                                // only shows the toast.
                                if (myItineraryAdapter.getItem(position).getOrderType() == 1) {
                                    if (myItineraryAdapter.getItem(position).getOrderStatus() == 2 || myItineraryAdapter.getItem(position).getOrderStatus() == 3 || myItineraryAdapter.getItem(position).getOrderStatus() == 4) {
                                        if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                                            Intent intent = new Intent(mActivity, OrderMapsActivity.class);
                                            // The whole item is put into the Intent, so its model
                                            // class must stay Serializable or Parcelable for this
                                            // putExtra to compile.
                                            intent.putExtra("orderBean", myItineraryAdapter.getItem(position));
                                            intent.putExtra("type", 2);
                                            startActivity(intent);
                                        } else {
                                            Toaster.showLong("您还未出车");
                                        }
                                    } else if (myItineraryAdapter.getItem(position).getOrderStatus() == 5 || myItineraryAdapter.getItem(position).getOrderStatus() == 6) {
                                        if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                                            Intent intent = new Intent(mActivity, OrderNaviActivity.class);
                                            intent.putExtra("bean", myItineraryAdapter.getItem(position));
                                            startActivity(intent);
                                        } else {
                                            Toaster.showLong("您还未出车");
                                        }
                                    } else if (myItineraryAdapter.getItem(position).getOrderStatus() == 7) {
                                        Intent intent = new Intent(mActivity, SureBillActivity.class);
                                        // SureBillActivity receives only the order id, not the
                                        // whole item.
                                        intent.putExtra("orderId", myItineraryAdapter.getItem(position).getId());
                                        startActivity(intent);
                                    } else if (myItineraryAdapter.getItem(position).getOrderStatus() == 8 || myItineraryAdapter.getItem(position).getOrderStatus() == 9) {
                                        Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                                        intent.putExtra("orderBean", myItineraryAdapter.getItem(position));
                                        startActivity(intent);
                                    } else if (myItineraryAdapter.getItem(position).getOrderStatus() == 10 || myItineraryAdapter.getItem(position).getOrderStatus() == 11) {
                                        Toaster.showLong("订单已取消");
                                    }
                                } else if (myItineraryAdapter.getItem(position).getOrderType() == 2) {
                                    // For type 2 orders, the value 1 here leads to the same status
                                    // routing as type 1 orders.
                                    if (myItineraryAdapter.getItem(position).getIsUpToPreTime() == 1) {//已到预约时间
                                        if (myItineraryAdapter.getItem(position).getOrderStatus() == 2 || myItineraryAdapter.getItem(position).getOrderStatus() == 3 || myItineraryAdapter.getItem(position).getOrderStatus() == 4) {
                                            if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                                                Intent intent = new Intent(mActivity, OrderMapsActivity.class);
                                                intent.putExtra("orderBean", myItineraryAdapter.getItem(position));
                                                intent.putExtra("type", 2);
                                                startActivity(intent);
                                            } else {
                                                Toaster.showLong("您还未出车");
                                            }
                                        } else if (myItineraryAdapter.getItem(position).getOrderStatus() == 5 || myItineraryAdapter.getItem(position).getOrderStatus() == 6) {
                                            if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                                                Intent intent = new Intent(mActivity, OrderNaviActivity.class);
                                                intent.putExtra("bean", myItineraryAdapter.getItem(position));
                                                startActivity(intent);
                                            } else {
                                                Toaster.showLong("您还未出车");
                                            }
                                        } else if (myItineraryAdapter.getItem(position).getOrderStatus() == 7) {
                                            Intent intent = new Intent(mActivity, SureBillActivity.class);
                                            intent.putExtra("orderId", myItineraryAdapter.getItem(position).getId());
                                            startActivity(intent);
                                        } else if (myItineraryAdapter.getItem(position).getOrderStatus() == 8 || myItineraryAdapter.getItem(position).getOrderStatus() == 9) {
                                            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                                            intent.putExtra("orderBean", myItineraryAdapter.getItem(position));
                                            startActivity(intent);
                                        } else if (myItineraryAdapter.getItem(position).getOrderStatus() == 10 || myItineraryAdapter.getItem(position).getOrderStatus() == 11) {
                                            Toaster.showLong("订单已取消");
                                        }
                                    } else {//未到时间
                                        // Status 12 counts as cancelled only on this branch. Every
                                        // other status shows the second toast, and nothing is
                                        // opened.
                                        if (myItineraryAdapter.getItem(position).getOrderStatus() == 10 || myItineraryAdapter.getItem(position).getOrderStatus() == 11 || myItineraryAdapter.getItem(position).getOrderStatus() == 12) {
                                            Toaster.showLong("订单已取消");
                                        } else {
                                            Toaster.showLong("未到预约时间或存在进行中订单");
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // Shows the server's message. The retry view replaces the loading view
                        // only if no list has been shown yet. Otherwise the current rows stay
                        // visible.
                        Toaster.showLong(baseResponse.getMsg());
                        if (myItineraryAdapter == null) {
                            stateView.showRetry();
                        }

                        if (isRefresh) {
                            myRefreshLayout.finishRefresh(false);
                        } else {
                            // A failed load-more lowers page back. A failed non-refresh request
                            // for page 1, such as the first load or one from onEvent, leaves the
                            // footer alone.
                            if (page > 1) {
                                page--;
                                myRefreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // A 401 error skips this whole block. No toast is shown, no retry view appears,
                // and no refresh or load indicator is finished here.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                    if (myItineraryAdapter == null) {
                        stateView.showRetry();
                    }

                    if (isRefresh) {
                        myRefreshLayout.finishRefresh(false);
                    } else {
                        if (page > 1) {
                            page--;
                            myRefreshLayout.finishLoadMore(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the order id to the payment-request call and reports the outcome with a toast. The
     * list is not reloaded.
     */
    private void pressOrder(String orderId) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        myOrderModel.pressOrder(mActivity, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object t) {
                if (mActivity != null) {
                    BaseResponse baseResponse = (BaseResponse) t;
                    if (baseResponse.isOk()) {
                        Toaster.showLong("已催款");
                    } else {
                        Toaster.showLong(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    /**
     * The row is removed locally only after the server confirms the deletion. The list is then
     * reloaded from page 1, so later pages follow the server's shifted rows.
     */
    private void removeMyOrder(String orderId, int pos) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        myOrderModel.removeMyOrder(mActivity, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object t) {
                if (mActivity != null) {
                    BaseResponse baseResponse = (BaseResponse) t;
                    if (baseResponse.isOk()) {
                        Toaster.showLong("已删除");
                        myItineraryAdapter.removeAt(pos);
                        // autoRefresh runs the header animation and calls onRefresh through the
                        // listener, which sets page to 1 and isRefresh to true before reloading.
                        myRefreshLayout.autoRefresh();
                    } else {
                        Toaster.showLong(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Before the first successful load there are no rows to extend. The footer is closed right
        // away and page is not raised.
        if (myItineraryAdapter == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        // page is raised before the request is sent. getData's callback lowers it again if the
        // request fails.
        page++;
        isRefresh = false;
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "10");
        map.put("searchStatus", type);
        getData(map);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh always starts again from page 1. isRefresh makes the callback replace the rows
        // and finish the header.
        page = 1;
        isRefresh = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "10");
        map.put("searchStatus", type);
        getData(map);
    }

    /**
     * The subscription is sticky, so a matching string posted before this subscriber registers is
     * still delivered when it does. It is handled on the main thread because it leads to view
     * updates.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Reloads only when a list already exists. isRefresh keeps its last value, so a success
        // either takes the refresh branch or the page-1 branch. Both replace the rows.
        if (event.equals("刷新我的行程")) {
            if (myItineraryAdapter != null) {
                page = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("pageNum", String.valueOf(page));
                map.put("pageSize", "10");
                map.put("searchStatus", type);
                getData(map);
            }
        }
    }
}

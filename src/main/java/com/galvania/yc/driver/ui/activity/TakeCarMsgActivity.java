package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.ChatModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.TakeCarMsgAdapter;
import com.galvania.yc.driver.ui.bean.chat.ChatListBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * Chat list screen. It needs no presenter: requests go straight through ChatModel, and the list
 * reloads on start, on pull-to-refresh, on retry and after clearing unread messages.
 */
public class TakeCarMsgActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    private RelativeLayout rlBack;
    private ImageView ivClearMsg;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rlStateView;
    private StateView stateView;
    private RecyclerView rcyTakeCarMsg;
    private boolean isRefresh = false;

    private ChatModel chatModel;
    private int page = 1;
    private TakeCarMsgAdapter takeCarMsgAdapter;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, so coming back from a chat reloads the
        // list.
        chatModel = new ChatModel();
        getChatList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_car_msg;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivClearMsg = (ImageView) findViewById(R.id.iv_clear_msg);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rlStateView = (RelativeLayout) findViewById(R.id.rl_stateView);
        rcyTakeCarMsg = (RecyclerView) findViewById(R.id.rcy_take_car_msg);

        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //内容不满一页时也允许上拉加载
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Content taps are blocked while a refresh or load runs, so an item cannot be opened while
        // the list is being replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        rlBack.setOnClickListener(this);
        ivClearMsg.setOnClickListener(this);

        // Loading, empty and retry layouts are drawn inside rlStateView.
        stateView = StateView.inject(rlStateView);
        //设置资源
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);

        //setOnInflateListener接口中，已提供resId和view，可以用来进行findViewById来获取View
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int resId, View view) {
                // 注意，此回调会多次调用，请自行校验resId
                if (resId == stateView.getRetryResource()) {
                    ShadowLayout btn_retry = ((ViewGroup) view).findViewById(R.id.btn_retry);
                    btn_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry follows the same path as pull-to-refresh: page back to 1 and
                            // the header closed after a fixed 1000 ms, whenever the request
                            // finishes.
                            stateView.showLoading();
                            page = 1;
                            isRefresh = true;
                            refreshLayout.finishRefresh(1000);
                            getChatList();
                        }
                    });
                }
            }
        });
    }

    private void getChatList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        chatModel.getDriverTaxiChatList(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object baseResponse) {
                BaseResponse response = (BaseResponse) baseResponse;
                if (response.isOk()) {
                    // The result is applied on the UI thread because it touches views and the
                    // adapter.
                    TakeCarMsgActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<ChatListBean> data = (List<ChatListBean>) response.getData();
                            stateView.showContent();
                            // The layout manager, the 12 offset decoration and the adapter are set
                            // up only on the first success. Later responses just replace the list,
                            // so the decoration is never stacked twice.
                            if (takeCarMsgAdapter == null) {
                                rcyTakeCarMsg.setLayoutManager(new LinearLayoutManager(TakeCarMsgActivity.this));
                                ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(12);
                                rcyTakeCarMsg.addItemDecoration(itemOffsetDecoration);
                                takeCarMsgAdapter = new TakeCarMsgAdapter(R.layout.item_take_car_msg, data);
                                rcyTakeCarMsg.setAdapter(takeCarMsgAdapter);
                                takeCarMsgAdapter.setAnimationEnable(true);
                                // An empty list shows the adapter's own empty view while stateView
                                // stays in content state.
                                takeCarMsgAdapter.setEmptyView(R.layout.page_empty2);
                            } else {
                                takeCarMsgAdapter.setList(data);
                            }
                            // The listener is set again on every response so that position indexes
                            // the list that was just shown.
                            takeCarMsgAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                    Intent intent = new Intent(TakeCarMsgActivity.this, ChatActivity.class);
                                    // These extra keys must match the ones ChatActivity reads.
                                    intent.putExtra("chengkeID", data.get(position).getUserId());
                                    intent.putExtra("orderID", data.get(position).getOrderId());
                                    intent.putExtra("chengke_Name", data.get(position).getUserName());
                                    startActivity(intent);
                                }
                            });

                        }
                    });
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // 401 is not logged. Other errors are only logged, and the list and state view
                // stay as they were.
                if (responeThrowable.code != 401) {
                    LogUtils.e(responeThrowable.message);
                }
            }
        });

    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page = page + 1;
        isRefresh = false;
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The header closes after a fixed 1000 ms, not when the response arrives.
        page = 1;
        isRefresh = true;
        refreshLayout.finishRefresh(1000);
        getChatList();
    }

    @Override
    public void onClick(View view) {
        // A second fast tap on the same view id is ignored, so back or clear cannot fire twice.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            switch (view.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.iv_clear_msg:
                    getRemoveUnReadMsg();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 清除未读消息
     */
    private void getRemoveUnReadMsg() {
        String token = MMKV.defaultMMKV().decodeString("token");
        // On success the list is reloaded to show the server's cleared state. On failure the
        // server message is shown.
        chatModel.getRemoveUnReadMsg(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object baseResponse) {
                BaseResponse response = (BaseResponse) baseResponse;
                if (response.isOk()) {
                    Toaster.showLong("清除成功");
                    getChatList();
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // 401 is silent; other errors are logged and shown.
                if (responeThrowable.code != 401) {
                    LogUtils.e(responeThrowable.message);
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }
}

/*
 * Bottom popup that requests the first page of orders (ten per page, searchStatus "2") when
 * created and lists them; tapping an order posts it as a sticky EventBus event and closes the
 * popup. The constructor only needs a FragmentActivity, but the request casts the context to
 * SuggestedFeedbackActivity for its lifecycle binding, so only that activity can host it. The
 * adapter is built on the first successful response; later responses only replace its list.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.core.BottomPopupView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.model.MyOrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.SuggestedFeedbackActivity;
import com.galvania.yc.driver.ui.adapter.AllOrderPopupAdapter;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.tencent.mmkv.MMKV;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllOrderBottomPopup extends BottomPopupView implements View.OnClickListener, OnTouchListener {

    private RecyclerView rlvAllOrderList;
    private FragmentActivity mContext;
    private View mView;
    private AllOrderPopupAdapter allOrderPopupAdapter;
    /**
     * Nothing here changes page, so the request always asks for page 1.
     */
    private int page = 1;
    private MyOrderModel myOrderModel;

    public AllOrderBottomPopup(Context context) {
        super(context);
        mContext = (FragmentActivity) context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        myOrderModel = new MyOrderModel<>();
        getOrderList();
        rlvAllOrderList = (RecyclerView) findViewById(R.id.rlv_all_order_list);

        rlvAllOrderList.setOnClickListener(this);
    }

    private void getOrderList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "10");
        map.put("searchStatus", "2");
        SuggestedFeedbackActivity suggestedFeedbackActivity = (SuggestedFeedbackActivity) mContext;
        // bindToLifecycle ties the request to the hosting activity's lifecycle.
        myOrderModel.getMyOrderList(suggestedFeedbackActivity, token, map, false, false,
                suggestedFeedbackActivity.bindToLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseResponse baseResponse = (BaseResponse) o;
                        if (baseResponse.isOk()) {
                            // Layout manager and the 16 offset decoration are set only once,
                            // because adding the decoration again would stack its offsets.
                            if (allOrderPopupAdapter == null) {
                                rlvAllOrderList.setLayoutManager(new LinearLayoutManager(suggestedFeedbackActivity));
                                rlvAllOrderList.addItemDecoration(new ItemOffsetDecoration(16));
                                // The data is cast to a raw List and handed to the adapter as its
                                // items.
                                allOrderPopupAdapter = new AllOrderPopupAdapter(R.layout.item_all_order_popup, (List) baseResponse.getData());
                                rlvAllOrderList.setAdapter(allOrderPopupAdapter);
                                // The empty layout appears when the returned list has no items.
                                allOrderPopupAdapter.setEmptyView(R.layout.page_empty2);

                            } else {
                                allOrderPopupAdapter.setList((Collection) baseResponse.getData());
                            }
                            // The listener is replaced on each successful response, so it reads
                            // the latest baseResponse and position matches the data on screen.
                            allOrderPopupAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {


                                    // Posted sticky, so a subscriber that registers after the
                                    // popup closes still receives the chosen order.
                                    EventBus.getDefault().postSticky(((List) baseResponse.getData()).get(position));
                                    dismiss();

                                }
                            });


                        } else {
                            // A response that is not ok shows its message and keeps whatever list
                            // was already shown.
                            Toaster.showLong(baseResponse.getMsg());
                        }

                    }

                    // Errors other than 401 are shown as a toast, and the list keeps whatever it
                    // showed before.
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (e.code != 401) {
                            Toaster.showLong(e.message);
                        }
                    }
                });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.all_order_bottom_popup;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch carry on to other handlers.
        return false;
    }
}

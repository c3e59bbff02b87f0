/*
 * Runs the driver home screen, which shows today's three counters, a document-expiry banner and at
 * most one incoming order, and sends taps to other screens. initData wires the views and puts
 * StateView in its loading state, and onResume refreshes the counters and the banner on every
 * resume. Sticky EventBus strings then either clear the order area or trigger getData. getData
 * compares the fetched order's id with the one kept in oldList and, when it changes, either opens
 * the order popup through MainActivity or reads a summary aloud, depending on a stored flag. The
 * MMKV keys token, lat, lng, carStatus and isShowOrderWindow carry state shared with the rest of
 * the app.
 */
package com.galvania.yc.driver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.github.nukc.stateview.StateView;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseLazyFragment;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.DocumentsModel;
import com.galvania.yc.driver.model.HomeModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.HomeOrderActivity;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.activity.MyWebviewActivity;
import com.galvania.yc.driver.ui.activity.PersonalInfoActivity;
import com.galvania.yc.driver.ui.activity.WorkStatisticsActivity;
import com.galvania.yc.driver.ui.adapter.HomeOrderAdapter;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.RxTimerUtil;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;
import com.galvania.yc.driver.view.AllOrderFullScreenPopup;
import com.galvania.yc.driver.view.VerticalScrollLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Network calls go through HomeModel and DocumentsModel directly rather than a presenter, and
 * results update the views inside the callbacks.
 */
public class HomeFragment extends BaseLazyFragment implements View.OnClickListener {
    private VerticalScrollLayout scrollLayout;
    private LinearLayout llDriverDocument;
    private ShadowLayout slDriverDocument;
    private ShadowLayout slContent;
    private View emptyLayout;
    /**
     * Created lazily on the first non-null order, so a null adapter also means no order has been
     * shown yet; the failure paths use this to choose the retry page.
     */
    private HomeOrderAdapter adapter;
    private StateView stateView;
    private TextView tvNum1;
    private TextView tvNum2;
    private TextView tvNum3;
    private TextView tvGoUpdate;
    /**
     * Built once and reused; showOrder swaps its order and refreshes it instead of constructing a
     * new popup.
     */
    private AllOrderFullScreenPopup allOrderFullScreenPopup;
    /**
     * Saved state from onCreate, handed to the popup constructor; it is null when the fragment
     * starts fresh.
     */
    private Bundle bundle;
    private DocumentsModel documentsModel;
    private HomeModel homeModel;
    /**
     * Holds the last order shown, at most one element; it starts empty, and that empty state sends
     * the first fetched order down the branch that announces without any id comparison.
     */
    private List<OrderBean> oldList;
    public static HomeFragment newInStance() {
        return new HomeFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept only so showOrder can pass it to the popup.
        bundle=savedInstanceState;
    }
    @Override
    protected void initData() {
        // Every view lookup uses inflateView, and onEvent and getData rely on these fields, which
        // is why events arriving earlier are dropped by the stateView null check.
        super.initData();
        homeModel = new HomeModel();
        oldList = new ArrayList<>();
        LinearLayout llStateView = inflateView.findViewById(R.id.ll_stateView);
        scrollLayout = inflateView.findViewById(R.id.scroll_layout);
        LinearLayout llLinear1 = inflateView.findViewById(R.id.ll_linear1);
        LinearLayout llLinear2 = inflateView.findViewById(R.id.ll_linear2);
        LinearLayout llLinear3 = inflateView.findViewById(R.id.ll_linear3);
        tvNum1 = inflateView.findViewById(R.id.tv_num1);
        tvNum2 = inflateView.findViewById(R.id.tv_num2);
        tvNum3 = inflateView.findViewById(R.id.tv_num3);
        LinearLayout llMoreOrder = inflateView.findViewById(R.id.ll_more_order);
        TextView tvMessage = inflateView.findViewById(R.id.tv_message);
        ImageView ivHomeActivity = inflateView.findViewById(R.id.iv_home_activity);
        slContent = inflateView.findViewById(R.id.sl_content);
        emptyLayout = inflateView.findViewById(R.id.layout_empty);
        tvMessage.setText("温馨提示：司机出车后可前往抢单大厅查看更多订单！");
        // The marquee only scrolls while the view is selected; a repeat limit of -1 makes it loop
        // without end.
        tvMessage.setSelected(true);
        tvMessage.setSingleLine(true);
        tvMessage.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMessage.setHorizontallyScrolling(true);
        tvMessage.setMarqueeRepeatLimit(-1);
        ivHomeActivity.setOnClickListener(this);
        llLinear1.setOnClickListener(this);
        llLinear2.setOnClickListener(this);
        llLinear3.setOnClickListener(this);
        llMoreOrder.setOnClickListener(this);
        // The loading page covers the order area until an event or a fetch result switches
        // StateView to content or retry.
        stateView = StateView.inject(llStateView);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty);
        stateView.setRetryResource(R.layout.page_retry);
        //初始化为加载状态
        stateView.showLoading();
        // The retry button exists only after the retry layout is inflated, so its listener is
        // attached here, matched by resource id rather than on every inflated state page.
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int viewResId, View view) {
                if (viewResId == stateView.getRetryResource()) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    ShadowLayout btnRetry = viewGroup.findViewById(R.id.btn_retry);
                    btnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //一般是网络请求
                            stateView.showLoading();
                            getData();
                        }
                    });
                }
            }
        });
        llDriverDocument = inflateView.findViewById(R.id.ll_driver_document);
        slDriverDocument = inflateView.findViewById(R.id.sl_driver_document);
        tvGoUpdate = inflateView.findViewById(R.id.tv_go_update);
        tvGoUpdate.setOnClickListener(this);
    }
    /**
     * Runs on the main thread; being sticky, it also receives the most recent sticky String posted
     * before this subscriber registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(String info) {
        // stateView is null until initData has run, so any event before then is ignored.
        if(null!=stateView){
            // Hides the order card, shows the empty layout, refreshes the counters and clears all
            // push notifications; the "请求失败" branch below does the same except for refreshing the
            // counters.
            if (info.equals("未出车")) {
                slContent.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                stateView.showContent();
                getInfo();
                JPushInterface.clearAllNotifications(ContextUtils.getCurApplication().getApplicationContext());
            }else if(info.equals("刷新订单")){
                // Only a stored carStatus of 2 lets a refresh request reach the server; any other
                // value ignores it.
                if(MMKV.defaultMMKV().decodeInt("carStatus")==2){
                    LogUtils.e("刷新订单");
                    getData();
                }
            }else if(info.equals("请求失败")){
                slContent.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                stateView.showContent();
                JPushInterface.clearAllNotifications(ContextUtils.getCurApplication().getApplicationContext());
            }
        }
    }
    /**
     * Sends the stored coordinates as strings and expects a single order in reply.
     */
    private void getData() {
        LogUtils.e("是否弹出新订单窗口:"+MMKV.defaultMMKV().decodeBool("isShowOrderWindow",true));
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("driverCurrLat", String.valueOf(MMKV.defaultMMKV().decodeDouble("lat")));
        map.put("driverCurrLon", String.valueOf(MMKV.defaultMMKV().decodeDouble("lng")));
        homeModel.getNewOrder(mActivity, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // A null activity means the fragment is detached, so the result is dropped before
                // any view is touched.
                if (null == mActivity) return;
                BaseResponse<OrderBean> response = (BaseResponse<OrderBean>) o;
                // The single order is wrapped in a list so the adapter and oldList can share one
                // shape.
                List<OrderBean> newList = new ArrayList<>();
                if (response.isOk()) {
                    newList.add(response.getData());
                    // newList always holds one entry after the add, so the null check on the data
                    // is what really separates "an order" from "no order".
                    if (null != response.getData() && newList.size() != 0) {
                        slContent.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        stateView.showContent();
                        if (null == adapter) {
                            adapter = new HomeOrderAdapter();
                            scrollLayout.setAdapter(adapter);
                        }
                        adapter.setList(newList);
                        // With a previous order present, only a different id is announced; for
                        // example, previous id 10 and new id 10 announce nothing, while new id 11
                        // does. Objects.equals also treats two null ids as equal.
                        if (oldList.size() > 0) {
                             if(!Objects.equals(oldList.get(0).getId(),newList.get(0).getId())){
                                 // The flag defaults to true, so the popup is used unless it was
                                 // explicitly turned off, in which case the order is spoken
                                 // instead.
                                 if(MMKV.defaultMMKV().decodeBool("isShowOrderWindow",true)){
                                     // Starts the scroll layout moving, then after 500 ms stops it
                                     // and opens the popup; the cast requires the host activity to
                                     // be MainActivity.
                                     scrollLayout.setStart();
                                     new Handler().postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             scrollLayout.setStop();
                                             ((MainActivity)mActivity).showOrder(newList.get(0));
                                         }
                                     }, 500);
                                 }else {
                                     // Order type 1 and any value other than 2 keep the first
                                     // label; only 2 picks the second.
                                     String orderType="实时单";
                                     if(newList.get(0).getOrderType()==1){
                                         orderType="实时单";
                                     }else if(newList.get(0).getOrderType()==2){
                                         orderType="预约单";
                                     }
                                     // With background location granted, the spoken text adds the
                                     // distance; without it, only the price and the start and end
                                     // addresses.
                                     if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                         try {
                                             // The price goes through changeF2Y as text. The
                                             // distance is rounded first, for example 1234.6
                                             // becomes 1235, and only the part of the formatted
                                             // distance before the first "km" is spoken. Any
                                             // failure while speaking is rethrown unchecked.
                                             SpeakVoiceUtil.getInstance().speak(orderType+"预估"+ AmountUtils.changeF2Y(String.valueOf(newList.get(0).getEstimatedPriceDriver()))+"元,"+
                                                     "距您"+ AmapUtil.getFriendlyDistance((int) Math.round(newList.get(0).getUserBetweenDriverDistance())).split("km")[0]+"公里,"+
                                                     "从"+newList.get(0).getRealStartAddress()+"到"+newList.get(0).getRealEndAddress());
                                         } catch (Exception e) {
                                             throw new RuntimeException(e);
                                         }
                                     } else {
                                         try {
                                             SpeakVoiceUtil.getInstance().speak(orderType+"预估"+ AmountUtils.changeF2Y(String.valueOf(newList.get(0).getEstimatedPriceDriver()))+"元,"+
                                                     "从"+newList.get(0).getRealStartAddress()+"到"+newList.get(0).getRealEndAddress());
                                         } catch (Exception e) {
                                             throw new RuntimeException(e);
                                         }
                                     }
                                 }
                            }

                        } else {
                            // First order since the fragment started: it is announced straight
                            // away, with no id comparison and no scroll animation.
                            if(MMKV.defaultMMKV().decodeBool("isShowOrderWindow",true)){
                                if(newList.size()>0){
                                    ((MainActivity)mActivity).showOrder(newList.get(0));
                                }
                            }else {
                                String orderType="实时单";
                                if(newList.get(0).getOrderType()==1){
                                    orderType="实时单";
                                }else if(newList.get(0).getOrderType()==2){
                                    orderType="预约单";
                                }
                                if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                    try {
                                        SpeakVoiceUtil.getInstance().speak(orderType+"预估"+ AmountUtils.changeF2Y(String.valueOf(newList.get(0).getEstimatedPriceDriver()))+"元,"+
                                                "距您"+ AmapUtil.getFriendlyDistance((int) Math.round(newList.get(0).getUserBetweenDriverDistance())).split("km")[0]+"公里,"+
                                                "从"+newList.get(0).getRealStartAddress()+"到"+newList.get(0).getRealEndAddress());
                                    } catch (Exception e) {
                                        throw new RuntimeException(e);
                                    }
                                } else {
                                    try {
                                        SpeakVoiceUtil.getInstance().speak(orderType+"预估"+ AmountUtils.changeF2Y(String.valueOf(newList.get(0).getEstimatedPriceDriver()))+"元,"+
                                                "从"+newList.get(0).getRealStartAddress()+"到"+newList.get(0).getRealEndAddress());
                                    } catch (Exception e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            }
                        }
                        // Replaced only when an order arrives; an empty reply keeps it. So if
                        // order 11 is shown, then nothing, then order 11 again, the second
                        // appearance is not announced.
                        oldList=newList;
                        // Set again after every fetch. A tap stops the shared RxTimerUtil timer
                        // and opens the full-screen popup for the tapped order.
                        adapter.setOnItemClick((itemView, info) -> {
                            RxTimerUtil.stop();
                            showOrder(info);
                        });
                    } else {
                        // No order in the reply: hides the card, shows the empty layout and clears
                        // push notifications.
                        slContent.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        stateView.showContent();
                        JPushInterface.clearAllNotifications(ContextUtils.getCurApplication().getApplicationContext());
                    }
                } else {
                    // A failed reply keeps whatever order is already on screen; the retry page
                    // appears only if nothing was ever shown.
                    if (null == adapter) {
                        stateView.showRetry();
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null == mActivity) return;
                // A 401 never triggers the retry page, even when nothing is on screen.
                if (e.code != 401) {
                    if (null == adapter) {
                        stateView.showRetry();
                    }
                }
            }
        });
    }

    /**
     * The first call builds the popup with the saved bundle and mode 2; later calls set the new
     * order and call setSearch. Back presses and outside taps do not close it, and it is kept
     * after dismissal so it can be reused.
     */
    public void showOrder(OrderBean orderBean) {
        if (null == allOrderFullScreenPopup) {
            allOrderFullScreenPopup = new AllOrderFullScreenPopup(mActivity,bundle, 2);
            allOrderFullScreenPopup.setOrderBean(orderBean);
        } else {
            allOrderFullScreenPopup.setOrderBean(orderBean);
            allOrderFullScreenPopup.setSearch();
        }
        new XPopup.Builder(mActivity).isViewMode(true).hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).isDestroyOnDismiss(false)
                .asCustom(allOrderFullScreenPopup).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new DocumentsModel is made on each resume, before getDriverDocuments uses it.
        documentsModel=new DocumentsModel();
        getInfo();
        getDriverDocuments();
    }

    /**
     * Shows the document banner when the server returns a non-empty list and hides it for an empty
     * one. A failed reply toasts its message, and errors toast too except 401.
     */
    private void getDriverDocuments() {
        String token = MMKV.defaultMMKV().decodeString("token");
        documentsModel.getIdExpirationRemind(mActivity, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // Unlike the other callbacks, this one has no detached-activity check before
                // touching views.
                BaseResponse<List<?>> response = (BaseResponse<List<?>>) o;
                if (response.isOk()) {
                    if (response.getData().size() > 0) {
                        slDriverDocument.setVisibility(View.VISIBLE);
                    } else {
                        slDriverDocument.setVisibility(View.GONE);
                    }
                } else {
                    Toaster.showLong(response.getMsg());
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
     * Fills the three counters. The hour and order counts are concatenated with "" to turn numbers
     * into text, while the income is set as returned. Failures leave the previous values.
     */
    private void getInfo() {
        String token = MMKV.defaultMMKV().decodeString("token");
        homeModel.getDriverOnlineTimeAndStatement(mActivity, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null == mActivity) return;
                BaseResponse<MyInfoBean> response = (BaseResponse<MyInfoBean>) o;
                if (response.isOk()) {
                    // Assumes data is present whenever the reply is ok.
                    tvNum1.setText(response.getData().getTodayTimeNumber() + "");
                    tvNum2.setText(response.getData().getTodayOrderNum() + "");
                    tvNum3.setText(response.getData().getTodayIncome());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null == mActivity) return;
                if (e.code != 401) {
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
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps on the same view id are dropped before the switch runs.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId()))
            return;
        switch (v.getId()) {
            case R.id.tv_go_update:
                startActivity(new Intent(mActivity, PersonalInfoActivity.class));
                break;
            case R.id.iv_home_activity:
                Intent intent = new Intent(mActivity, MyWebviewActivity.class);
                // The relative URL carries the stored token and areaCode, plus a fixed isDp=1
                // parameter.
                intent.putExtra("url", "/inviter-index" + "?token=" + MMKV.defaultMMKV().decodeString("token") + "&areaCode=" + MMKV.defaultMMKV().decodeString("areaCode") + "&isDp=1");
                startActivity(intent);
                break;
            case R.id.ll_more_order:
                // Stops the shared timer before leaving, in the same way as the order item tap.
                RxTimerUtil.stop();
                startActivity(new Intent(mActivity, HomeOrderActivity.class));
                break;
            // All three counter tiles open the same statistics screen.
            case R.id.ll_linear1:
            case R.id.ll_linear2:
            case R.id.ll_linear3:
                RxTimerUtil.stop();
                startActivity(new Intent(mActivity, WorkStatisticsActivity.class));
                break;
        }

    }
}

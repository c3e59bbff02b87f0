/*
 * Shows one ride order on a map from acceptance until the passenger is picked up, and walks the
 * driver through three slide steps. The order comes either whole in the intent (type 2) or as an
 * id that is fetched first (type 1). Both paths store its waypoint in MMKV and hand the full order
 * to setData, which picks the starting step and fragment from the order status. Each slide sends a
 * presenter request, and its result callback advances the step, swaps between the map and
 * navigation fragments and posts sticky EventBus events carrying coordinates. A sticky
 * phone-confirmed event then completes pickup and opens the trip navigation screen.
 */
package com.galvania.yc.driver.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseRxActivity;
import com.galvania.yc.driver.contract.OrderContract;
import com.galvania.yc.driver.presenter.OrderPresenter;
import com.galvania.yc.driver.ui.bean.ChatMessage;
import com.galvania.yc.driver.ui.bean.MapLatLngEvent;
import com.galvania.yc.driver.ui.bean.NaviLatLngEvent;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.TimeAddEvent;
import com.galvania.yc.driver.ui.fragment.MapFragment;
import com.galvania.yc.driver.ui.fragment.NaviFragment;
import com.galvania.yc.driver.utils.ActivityManagerUtil;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ForegroundCheck;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.KeyBoardUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.VoiceTextUtil;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.websokect.WebSocketBackgroundService;
import com.galvania.yc.driver.utils.websokect.WebSocketInitUtils;
import com.galvania.yc.driver.view.CancelBottomPopup;
import com.galvania.yc.driver.view.slideview.ISlideListener;
import com.galvania.yc.driver.view.slideview.SlideToConfirm;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own contract View: createView returns this, so the presenter's result callbacks
 * below arrive on this activity.
 */
public class OrderMapsActivity extends BaseRxActivity<OrderContract.View, OrderContract.Presenter> implements View.OnClickListener, OrderContract.View {

    private SlideToConfirm slideToNext;
    /**
     * Current slide step. 0 sends start-pickup, 1 sends arrival, 2 opens phone confirmation.
     * setData sets it from the order status, and only successful request results move it forward.
     */
    private int state = 0;
    /**
     * Default MMKV store, read for the driver's last "lat"/"lng" and for the "wayPoint" key this
     * screen writes.
     */
    private MMKV kv;
    private TextView tvOrderStatus, tvTime, tvOrderStatus2, tvStartAddress, tvEndAddress;
    private LinearLayout llOrderStatus1, llCar2, llCancel;
    private BasePopupView popupView;
    /**
     * bean is the partial order from a type 1 intent and is used only for its id and as a time
     * fallback. orderBean is the full order that clicks, events and results read.
     */
    private OrderBean bean, orderBean;
    /**
     * Public flag set when the arrival-at-destination string is received.
     */
    public boolean isCloseNavi = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_maps;
    }

    @Override
    public OrderContract.Presenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public OrderContract.View createView() {
        return this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if(ForegroundCheck.get().isForeground()){
            WebSocketInitUtils.getInstance().init(getApplication());
        }
        WebSocketInitUtils.getInstance().init(getApplication());
        ImmersionBarUtil.setNoBar(this,true);
        kv = MMKV.defaultMMKV();
        slideToNext = findViewById(R.id.slide_to_next);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvTime = findViewById(R.id.tv_time);
        llOrderStatus1 = findViewById(R.id.ll_order_status1);
        tvOrderStatus2 = findViewById(R.id.tv_order_status2);
        tvStartAddress = findViewById(R.id.tv_start_address);
        tvEndAddress = findViewById(R.id.tv_end_address);
        llCar2 = findViewById(R.id.ll_car2);
        llCancel = findViewById(R.id.ll_cancel);
        ImageView ivCallUser = findViewById(R.id.iv_call_user);
        ImageView ivMessage = findViewById(R.id.iv_message);

        //监听
        ivMessage.setOnClickListener(this);
        ivCallUser.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        // Launch type from the intent, with -1 when absent. Any value other than 1 or 2 runs
        // neither branch, so setData is never called and the slider gets no listener.
        int type = getIntent().getIntExtra("type", -1);
        Log.e("打印数据=====>", "onNext: " + type);
        if (type == 2) {
            // Type 2 carries the complete order, so it is shown at once without a request.
            orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
            kv.encode("wayPoint", orderBean.getWayPoint());
            setData(orderBean);
        } else if (type == 1) {
            // Type 1 carries only enough to take its id; the full order arrives later in
            // getOrderInfoResult, which then calls setData.
            bean = (OrderBean) getIntent().getSerializableExtra("orderBean");
            String token = MMKV.defaultMMKV().decodeString("token");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("orderId", bean.getId());
            getPresenter().getOrderInfo(token, hashMap, true, false);
        }

        slMessageShow = findViewById(R.id.sl_message_show);
        tvMessageCount = findViewById(R.id.tv_message_count);
    }

    /**
     * Fills the screen from a full order and restores the step matching its status, so a reopened
     * order resumes mid-flow. For example, status 3 restores step 1, and the next slide sends the
     * arrival request.
     */
    private void setData(OrderBean orderBeans) {

        // Orders of type 2 hide the cancel control.
        if (orderBeans.getOrderType() == 2) {
            llCancel.setVisibility(View.GONE);
        }

        WebSocketBackgroundService.getInstance(OrderMapsActivity.this).setUpdate(0);

        // The fragments are created before the status check so that switchFragment below has both
        // targets, even for a status that returns early.
        initFragment(orderBeans);

        tvStartAddress.setText(orderBeans.getEstimatedStartAddress());
        tvEndAddress.setText(orderBeans.getEstimatedDestinationAddress());

        // Status 2 leaves state at 0, so the first slide sends the start-pickup request.
        if (orderBeans.getOrderStatus() == 2) {   //司机抢单成功
            tvOrderStatus.setText("抢单成功");
            llOrderStatus1.setVisibility(View.VISIBLE);
            tvOrderStatus2.setVisibility(View.GONE);
            llCar2.setVisibility(View.GONE);

            // Checks the stored wayPoint key, not this order's field. Both launch types write the
            // key just before setData.
            if (!TextUtils.isEmpty(kv.decodeString("wayPoint"))) {
                // The four coordinate strings must parse as numbers, since Double.parseDouble
                // throws otherwise. The final argument is 0 here and 2 after arrival, matching
                // state in both cases.
                EventBus.getDefault().postSticky(new MapLatLngEvent(kv.decodeDouble("lat"), kv.decodeDouble("lng"),
                        Double.parseDouble(orderBeans.getRealStartLat()), Double.parseDouble(orderBeans.getRealStartLon()),
                        Double.parseDouble(orderBeans.getRealEndLat()), Double.parseDouble(orderBeans.getRealEndLon()), orderBeans.getWayPoint(), 0));
            } else {
                EventBus.getDefault().postSticky(new MapLatLngEvent(kv.decodeDouble("lat"), kv.decodeDouble("lng"),
                        Double.parseDouble(orderBeans.getRealStartLat()), Double.parseDouble(orderBeans.getRealStartLon()),
                        Double.parseDouble(orderBeans.getRealEndLat()), Double.parseDouble(orderBeans.getRealEndLon()), "", 0));
            }
        } else if (orderBeans.getOrderStatus() == 3) { //开始接乘客
            // Status 3 means pickup already started: step 1 and the navigation fragment, aimed at
            // the start point.
            state = 1;
            slideToNext.setEngageText("到达约定地点");
            switchFragment(fragmentNavi);
            EventBus.getDefault().postSticky(new NaviLatLngEvent(kv.decodeDouble("lat"), kv.decodeDouble("lng"),
                    Double.parseDouble(orderBeans.getRealStartLat()), Double.parseDouble(orderBeans.getRealStartLon()), orderBeans.getWayPoint()));
        } else if (orderBeans.getOrderStatus() == 4) { //到达上车点
            // Status 4 means the driver is already at the pickup point: step 2 and the map again,
            // with the same sticky string and map event that arriveLocationResult posts.
            tvOrderStatus.setText("已到达约定地点");
            llOrderStatus1.setVisibility(View.GONE);
            tvOrderStatus2.setVisibility(View.VISIBLE);
            llCar2.setVisibility(View.VISIBLE);
            state = 2;
            slideToNext.setEngageText("接到乘客");
            switchFragment(fragmentMap);
            EventBus.getDefault().postSticky("到达约定地点");
            EventBus.getDefault().postSticky(new MapLatLngEvent(kv.decodeDouble("lat"), kv.decodeDouble("lng"),
                    Double.parseDouble(orderBeans.getRealStartLat()), Double.parseDouble(orderBeans.getRealStartLon()),
                    Double.parseDouble(orderBeans.getRealEndLat()), Double.parseDouble(orderBeans.getRealEndLon()), orderBeans.getWayPoint(), 2));

        } else if (orderBeans.getOrderStatus() == 10) {
            // Status 10 shows a blocking dialog whose only button finishes the screen. The return
            // skips the slide listener, so the slider does nothing.
            new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasBlurBg(true) //模糊背景
                    .isDestroyOnDismiss(true)
                    .asConfirm("提示", "乘客已取消订单，请返回继续听单", "", "返回", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }, null, true).show();
            return;
        }

        // The listener captures orderBeans, which in both launch paths is the same object as the
        // orderBean field.
        slideToNext.setSlideListener(new ISlideListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideMove(float rate) {

            }

            @Override
            public void onSlideDone() {
                // The token is read at slide time, not captured at setup, so the request uses the
                // current stored value.
                String token = MMKV.defaultMMKV().decodeString("token");
                switch (state) {
                    case 0://出发接乘客
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("orderId", orderBeans.getId());
                        hashMap.put("orderType", String.valueOf(orderBeans.getOrderType()));
                        hashMap.put("serviceType", String.valueOf(orderBeans.getServiceType()));
                        getPresenter().startPickupUser(token, hashMap, true, false);
                        break;
                    case 1://到达约定地点
                        HashMap<String, String> hashMap1 = new HashMap<>();
                        hashMap1.put("orderId", orderBeans.getId());
                        hashMap1.put("orderType", String.valueOf(orderBeans.getOrderType()));
                        hashMap1.put("serviceType", String.valueOf(orderBeans.getServiceType()));
                        getPresenter().arriveLocation(token, hashMap1, true, false);
                        break;
                    case 2://接到乘客
                        // Resetting before leaving puts the slider back at its start. state stays
                        // 2, so sliding again reopens the phone confirmation screen.
                        slideToNext.reset();
                        Intent intent = new Intent(OrderMapsActivity.this, SurePhoneActivity.class);
                        intent.putExtra("bean", orderBeans);
                        startActivity(intent);
                        break;
                }


            }

            @Override
            public void onSlideCancel() {

            }
        });
    }

    /**
     * The Object parameter matches every posted type, including the sticky strings and events this
     * screen posts itself. Only the three strings below act, and anything else is ignored. Because
     * it is sticky, an event posted before registration is still delivered; the cancel and the
     * phone confirmation are removed once handled, so they do not replay into a later order.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Object orderID) {
        // Equality is tested on the received object, so non-string events simply match none of the
        // branches.
        if (orderID.equals("到达目的地")) {
            isCloseNavi = true;
        } else if (orderID.equals("乘客已取消")) {
            EventBus.getDefault().removeStickyEvent(orderID);
            // Re-posts a different sticky string for other subscribers, then speaks the cancel
            // prompt and shows a dialog whose only button finishes the screen.
            EventBus.getDefault().postSticky("取消订单停止导航");
            SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("cancel_order"));

            new XPopup.Builder(OrderMapsActivity.this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasBlurBg(true) //模糊背景
                    .isDestroyOnDismiss(true)
                    .asConfirm("提示", "乘客已取消订单，请返回继续听单", "", "返回", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }, null, true).show();
        } else if (orderID.equals("已确认手机号")) {
            EventBus.getDefault().removeStickyEvent(orderID);
            String token = MMKV.defaultMMKV().decodeString("token");
            HashMap<String, String> hashMap = new HashMap<>();
            // Reads orderBean, so the request carries the full order's id. The start address and
            // coordinates come from the stored current location, not from the order.
            hashMap.put("orderId", orderBean.getId());
            hashMap.put("startAddress", String.valueOf(MMKV.defaultMMKV().decodeString("address")));
            hashMap.put("startLat", String.valueOf(MMKV.defaultMMKV().decodeDouble("lat")));
            hashMap.put("startLon", String.valueOf(MMKV.defaultMMKV().decodeDouble("lng")));
            getPresenter().receivedUser(token, hashMap, true, false);
        }
    }

    private Fragment mFragment;
    private Fragment fragmentMap;
    private Fragment fragmentNavi;
    //初始化Fragment
    private void initFragment(OrderBean bean) {
        fragmentMap = MapFragment.newInStance(bean);
        fragmentNavi = NaviFragment.newInStance(bean);
        // 获取 FragmentTransaction
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // 添加Fragment
        fragmentTransaction.add(R.id.map_layout, fragmentMap);
        // 提交事务
        fragmentTransaction.commit();
        mFragment = fragmentMap;
    }

    //切换Fragment
    private void switchFragment(Fragment fragment) {
        // A switch to the visible fragment does nothing. Otherwise the current one is hidden and
        // the target is added on first use or shown after that. For example, map to navi adds
        // navi, and navi back to map shows the map added in initFragment.
        if (mFragment != fragment) {
            if (!fragment.isAdded()){
                getFragmentManager().beginTransaction().hide(mFragment).add(R.id.map_layout,fragment).commit();
            }else {
                getFragmentManager().beginTransaction().hide(mFragment).show(fragment).commit();
            }
            mFragment = fragment;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeAddEvent timeAdd) {
        // Picks the displayed time from the full order first, then the partial one. Type 1 uses
        // the event's time and type 2 the order's formatted pre-order time. Any other type leaves
        // the label as it was, and with neither order set the event time is shown.
        if (timeAdd != null) {
            if (!TextUtils.isEmpty(timeAdd.time)) {
                if(orderBean != null){
                    if(orderBean.getOrderType() == 1){
                        tvTime.setText(timeAdd.time);
                    }else if (orderBean.getOrderType() == 2){
                        tvTime.setText(Utils.getTime(orderBean.getPreOrderTime()));
                    }
                }else if(bean != null){
                    if(bean.getOrderType() == 1){
                        tvTime.setText(timeAdd.time);
                    }else if (bean.getOrderType() == 2){
                        tvTime.setText(Utils.getTime(bean.getPreOrderTime()));
                    }
                }else {
                    tvTime.setText(timeAdd.time);
                }

                // Only during step 0 is the arrival deadline spoken, built from whatever the label
                // now shows.
                if (state == 0) { //司机在途
                    String time = "抢单成功,请在" + tvTime.getText().toString() + "前到达乘客上车点";
                    SpeakVoiceUtil.getInstance().speak(time);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // popupView is kept so that onDestroy can destroy a dialog still open when the screen
        // ends.
        popupView = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asConfirm("温馨提示", "确定要退出页面么?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // finish runs only after the dismiss finishes, not while the dialog is
                        // still on screen.
                        popupView.dismissWith(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });

                    }
                })
                .show();
    }

    /**
     * Unread chat count. It is mirrored into shared preferences as "RED_NUM" so that onResume can
     * restore it, including a value changed elsewhere.
     */
    private int red_num = 0;
    private ShadowLayout slMessageShow;
    private TextView tvMessageCount;

    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void onEvent(ChatMessage chatMessage){
        // Each delivered message adds one and persists the new count. Because the subscription is
        // sticky, a message posted before registration is also counted once.
        if(chatMessage != null){
            red_num = red_num + 1;
            slMessageShow.setVisibility(View.VISIBLE);
            tvMessageCount.setText("" + red_num);
            SharePreferenceUtil.setInt(OrderMapsActivity.this,"RED_NUM",red_num);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps repeated too quickly on the same view id are dropped before any action runs.
        if (ButtonUtils.getInstance().isFastDoubleClick(OrderMapsActivity.this, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_message: //聊天
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chengkeID", orderBean.getUserId());
                intent.putExtra("orderID", orderBean.getId());
                intent.putExtra("chengke_Name", orderBean.getUserName());
                startActivity(intent);
                break;
            case R.id.iv_call_user: //拨打电话给乘客
                // An empty phone number shows a toast and stops here, so the dialer is never
                // opened with a bare "tel:".
                if (TextUtils.isEmpty(orderBean.getUserPhone())) {
                    Toaster.showLong("获取乘客手机号失败");
                    return;
                }
                callPhone(orderBean.getUserPhone());
                break;
            case R.id.ll_cancel: //取消订单
                // The popup is built with only this activity, so the order id is stored under
                // "orderId" in shared preferences before it is shown.
                SharePreferenceUtil.setString(OrderMapsActivity.this, "orderId", orderBean.getId());
                CancelBottomPopup cancelBottomPopup = new CancelBottomPopup(this);
                new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(cancelBottomPopup).show();
                break;
        }
    }

    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersionBarUtil.setNoBar(this,true);
        KeyBoardUtil.closeKeybord(this);
        // Re-reads the stored count on every resume. Zero hides the badge, and any other value
        // shows it with that number and replaces red_num.
        int redNum = SharePreferenceUtil.getInt(OrderMapsActivity.this, "RED_NUM", 0);
        if(redNum == 0){
            red_num = redNum;
            slMessageShow.setVisibility(View.GONE);
        }else {
            slMessageShow.setVisibility(View.VISIBLE);
            red_num = redNum;
            tvMessageCount.setText("" + red_num);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupView != null) {
            popupView.destroy();
        }
        // Removing these keys when the screen ends means a later read of them does not find this
        // order's values.
        MMKV.defaultMMKV().remove("navi_lat");
        MMKV.defaultMMKV().remove("navi_lng");
    }

    @Override
    public void startPickupUserResult(BaseResponse response) { //出发接乘客
        // A null response leaves state unchanged and puts the slider back with its original text,
        // so the driver can slide again.
        if (response == null) {
            slideToNext.reset();
            slideToNext.setEngageText("出发接乘客");
        } else {
            if (response.isOk()) {
                state = 1;
                slideToNext.reset();
                slideToNext.setEngageText("到达约定地点");

                // The first switch to navigation adds that fragment, as initFragment added only
                // the map.
                switchFragment(fragmentNavi);

                // Unlike setData, the waypoint here is taken back from the stored key rather than
                // from the order.
                if (!TextUtils.isEmpty(kv.decodeString("wayPoint"))) {
                    EventBus.getDefault().postSticky(new NaviLatLngEvent(kv.decodeDouble("lat"), kv.decodeDouble("lng"),
                            Double.parseDouble(orderBean.getRealStartLat()), Double.parseDouble(orderBean.getRealStartLon()), kv.decodeString("wayPoint")));
                } else {
                    EventBus.getDefault().postSticky(new NaviLatLngEvent(kv.decodeDouble("lat"), kv.decodeDouble("lng"),
                            Double.parseDouble(orderBean.getRealStartLat()), Double.parseDouble(orderBean.getRealStartLon()), ""));
                }


            } else {
                slideToNext.reset();
                slideToNext.setEngageText("出发接乘客");
                Toaster.showLong(response.getMsg());
            }
        }
    }

    @Override
    public void arriveLocationResult(BaseResponse response) { //到达上车点
        // Follows the same rule as startPickupUserResult: null or failure resets the slider to the
        // same step, and a failed response also shows its message.
        if (response == null) {
            slideToNext.reset();
            slideToNext.setEngageText("到达约定地点");
        } else {
            if (response.isOk()) {
                SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("starting_point"));
                tvOrderStatus.setText("已到达约定地点");
                llOrderStatus1.setVisibility(View.GONE);
                tvOrderStatus2.setVisibility(View.VISIBLE);
                llCar2.setVisibility(View.VISIBLE);
                state = 2;
                slideToNext.reset();
                slideToNext.setEngageText("接到乘客");

                switchFragment(fragmentMap);

                // Posts the sticky arrival string first, then the map event with final argument 2,
                // in the same order setData uses for status 4.
                EventBus.getDefault().postSticky("到达约定地点");
                MapLatLngEvent event = new MapLatLngEvent(kv.decodeDouble("lat"), kv.decodeDouble("lng"),
                        Double.parseDouble(orderBean.getRealStartLat()), Double.parseDouble(orderBean.getRealStartLon()),
                        Double.parseDouble(orderBean.getRealEndLat()), Double.parseDouble(orderBean.getRealEndLon()), kv.decodeString("wayPoint"), 2);
                EventBus.getDefault().postSticky(event);

            } else {
                slideToNext.reset();
                slideToNext.setEngageText("到达约定地点");
                Toaster.showLong(response.getMsg());
            }
        }
    }

    @Override
    public void receivedUserResult(BaseResponse response) {
        // Every outcome closes the phone confirmation screen. Only success also speaks the trip
        // prompt, opens navigation with the full order and finishes this screen.
        if (response != null) {
            if (response.isOk()) { //开始导航
                SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("start_trip"));
                Intent intent = new Intent(OrderMapsActivity.this, OrderNaviActivity.class);
                intent.putExtra("bean", orderBean);
                startActivity(intent);
                finish();
                ActivityManagerUtil.getInstance().finishActivity(SurePhoneActivity.class);
            } else {
                ActivityManagerUtil.getInstance().finishActivity(SurePhoneActivity.class);
                Toaster.showLong(response.getMsg());
            }
        } else {
            ActivityManagerUtil.getInstance().finishActivity(SurePhoneActivity.class);
        }
    }

    @Override
    public void getOrderInfoResult(BaseResponse<OrderBean> bean) {
        // A null result shows a dialog with two buttons: "返回" finishes the screen and "重试" repeats
        // the request. The last argument false keeps the cancel button visible.
        if (bean == null) {
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)//禁止物理返回键关闭弹窗
                    .hasBlurBg(true) // 模糊
                    .asConfirm("提示", "获取订单信息失败，请重试", "返回", "重试", () -> {
                        String token = MMKV.defaultMMKV().decodeString("token");
                        HashMap<String, String> hashMap = new HashMap<>();
                        // this.bean is needed because the parameter of this method is also named
                        // bean. The retry uses the partial order's id from the intent.
                        hashMap.put("orderId", this.bean.getId());
                        getPresenter().getOrderInfo(token, hashMap, true, false);
                    }, this::finish, false).show();
        } else {
            if (bean.isOk()) {
                // Success stores the waypoint before setData, which reads the stored key to decide
                // which map event to post.
                orderBean = bean.getData();
                kv.encode("wayPoint", orderBean.getWayPoint());
                setData(orderBean);
            } else {
                // A failed response shows the same retry dialog as the null case, but with the
                // server's message as its text.
                new XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)//禁止物理返回键关闭弹窗
                        .hasBlurBg(true) // 模糊
                        .asConfirm("提示", bean.getMsg(), "返回", "重试", () -> {
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("orderId", this.bean.getId());
                            getPresenter().getOrderInfo(token, hashMap, true, false);
                        }, this::finish, false).show();
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }
}

/*
 * Runs the driver's main screen: a two-tab pager, a slider that takes the driver online, a sleep
 * button that takes the driver offline, a floating safety tip, a top banner for an order in
 * progress, and a full-screen order popup. The server's online flag is mirrored in the MMKV key
 * carStatus, with 1 for offline and 2 for online. getCarState, setCarStateOn, setCarStateOff and
 * the 10-second check in getIsShouCar all write that key, and each switch also swaps the visible
 * UI: tabs, slBottom1 and the radar ripple when online, slBottom when offline. Going online starts
 * the socket link, the order refresh poll and a query for a processing order, while going offline
 * cancels the poll and stops the socket heartbeat. Sticky string events on EventBus and posts on
 * the ElegantBus channel EventA link this screen to background work, and every server call first
 * checks the network and reads the token from MMKV.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.jpush.android.api.JPushInterface;

import cody.bus.ElegantBus;

import com.amap.api.location.AMapLocation;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.hjq.toast.Toaster;
import com.hjq.window.EasyWindow;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.model.HomeModel;
import com.galvania.yc.driver.network.NetworkManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.face.FaceHomeActivity;
import com.galvania.yc.driver.ui.adapter.MyFragmentPagerAdapter;
import com.galvania.yc.driver.ui.bean.AppStartImageBean;
import com.galvania.yc.driver.ui.bean.HomeMessageBean;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.ProcessingOrderBean;
import com.galvania.yc.driver.ui.fragment.HomeFragment;
import com.galvania.yc.driver.ui.fragment.OrderHomeFragment;
import com.galvania.yc.driver.utils.ActivityManagerUtil;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ForegroundCheck;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.MySpringDraggable;
import com.galvania.yc.driver.utils.RxTimerUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.VoiceTextUtil;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.utils.mapUtil.AmapLocationUtil;
import com.galvania.yc.driver.utils.mapUtil.GpsUtil;
import com.galvania.yc.driver.utils.websokect.WebSocketBackgroundService;
import com.galvania.yc.driver.utils.websokect.WebSocketInitUtils;
import com.galvania.yc.driver.view.AdCenterPopup;
import com.galvania.yc.driver.view.OrderFullScreenPopup;
import com.galvania.yc.driver.view.RadarViewPro;
import com.galvania.yc.driver.view.slideview.ISlideListener;
import com.galvania.yc.driver.view.slideview.SlideToConfirm;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for its own views and receives location results, which it writes into MMKV on
 * each successful fix.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AmapLocationUtil.onCallBackListener {

    private TabLayout tabLayout;//tab
    /**
     * Tab titles by position. TabLayoutMediator looks them up by pager index, so there must be one
     * entry for each fragment added in addTabs, in the same order.
     */
    private final List<String> mTitle = new ArrayList<>(Arrays.asList("首页", "抢单大厅"));//标题
    /**
     * slBottom1 is visible only while the driver is online, and onResume uses that visibility as
     * the online test. slMessageIcon is the unread-message marker.
     */
    private ShadowLayout slBottom1, slMessageIcon;//出车后的阴影图层布局
    /**
     * Default MMKV instance set in init and used by the slider and the location callback. The
     * other methods call MMKV.defaultMMKV() again themselves.
     */
    private MMKV kv;
    private SlideToConfirm slideToConfirm;//上部滑块
    private EasyWindow<?> safeEasyWindow;//安全弹框
    /**
     * Created in init. Every request made through it, including the one in getCarState started
     * from onCreate, needs init to have run first.
     */
    private HomeModel homeModel;
    private RadarViewPro radarView;//波纹动画
    private AmapLocationUtil amapLocationUtil = null;//定位实现类
    /**
     * Created on the first showOrder and reused afterwards. Its map view receives this activity's
     * save, pause, resume and destroy calls.
     */
    private OrderFullScreenPopup orderFullScreenPopup = null;//全屏弹框
    /**
     * Built lazily by setSnackBar. It is set back to null wherever it is dismissed here, so the
     * next banner is built fresh together with its contents and text views.
     */
    private Snackbar snackbar; //页面顶部snackbar
    private TextView contents, text; //页面顶部snacbar内的组件
    private AuthModel authModel;
    private AppStartImageBean appStartImageBean;//广告实体类
    /**
     * Subscription of the 10-second online-state check. It is kept so that stopTimer can dispose
     * of it before a new one starts and when the activity is destroyed.
     */
    private Disposable carDisposable;//定时任务
    /**
     * Bottom panel for the offline state. Every state switch in this class sets it to the opposite
     * visibility of slBottom1.
     */
    private ShadowLayout slBottom;
    /**
     * The savedInstanceState given to onCreate, which is null on a fresh start. It is kept only to
     * hand to OrderFullScreenPopup when that popup is first built.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = savedInstanceState;
        authModel = new AuthModel();
        // The reward request and the state query each run once per creation. getCarState decides
        // whether the screen opens in its online or its offline form.
        getReceiveReward();
        getCarState();
    }

    /**
     * Sends the reward request and ignores the reply body. Only failures other than 401 are shown,
     * as a long toast, and without a network nothing is sent. Every request in this class skips
     * any message for a 401.
     */
    private void getReceiveReward() {
        if (NetworkManager.isNetConnected(MainActivity.this)) {
            String token = MMKV.defaultMMKV().decodeString("token");
            authModel.getReceiveReward(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {

                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    if (throwable.code != 401) {
                        Toaster.showLong(throwable.message);
                    }
                }
            });
        } else {
            Toaster.showLong("网络连接失败,请检查网络");
        }
    }


    /**
     * Binds the views, wires the tabs, caches the voice list and starts the periodic state check.
     * The slider's done handler is the only place here where a drag takes the driver online.
     */
    @Override
    public void init() {
        ImmersionBarUtil.setNoBar(this, true);//隐藏状态栏
        kv = MMKV.defaultMMKV();
        kv.decodeBool("isLogin");
        kv.decodeBool("isLogin");
        homeModel = new HomeModel();
        ImageView iv_my = findViewById(R.id.iv_my);
        ImageView iv_message = findViewById(R.id.iv_message);
        ViewPager2 mViewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        slBottom1 = findViewById(R.id.sl_bottom1);
        ShadowLayout slSleep = findViewById(R.id.sl_sleep);
        slMessageIcon = findViewById(R.id.sl_message_icon);
        slideToConfirm = findViewById(R.id.slide_to_confirm);
        radarView = findViewById(R.id.radar_view);
        LinearLayout ll_my = findViewById(R.id.ll_my);
        slBottom = findViewById(R.id.sl_bottom);
        iv_message.setOnClickListener(this);
        ll_my.setOnClickListener(this);
        iv_my.setOnClickListener(this);
        slSleep.setOnClickListener(this);
        // Must run after tabLayout is bound, because it attaches the mediator, the tab styling and
        // the tab-1 touch handler to it.
        addTabs(tabLayout, mViewPager);
        getAllVoiceList();//获取行程录音获取所有的音频链接，拼字的时候使用
        //设置离线状态定时任务
        startTimer();
        slideToConfirm.setSlideListener(new ISlideListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideMove(float currentTouchPosition) {

            }

            @Override
            public void onSlideDone() {
                // isLoginGo defaults to 0 when the key is missing. Any value other than 1 makes a
                // finished slide do nothing, and the slider is not reset in that case.
                int isLoginGo = kv.decodeInt("isLoginGo", 0);
                if (isLoginGo == 1) {
                    //判断当前答题日期是否是今天
                    SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = new Date();
                    String today = sft.format(date);
                    Log.e("获取当前时间", "onNext: " + kv.decodeString("today_time"));
                    if (!today.equals(kv.decodeString("today_time"))) {
                        //跳转答题和面签
                        slideToConfirm.reset();
                        Intent intent = new Intent(MainActivity.this, FaceHomeActivity.class);
                        intent.putExtra("OnlineStateOn", "1");
                        startActivity(intent);
                    } else {
                        //调用出车接口
                        setCarStateOn();
                    }
                }
            }

            @Override
            public void onSlideCancel() {
            }
        });
    }

    //获取总消息数量
    private void getHomeMessageCount() {
        // Drives the marker from the unread count. Only code 00000 updates it: a count of 0 or
        // below hides the marker, while 3 shows it. Other codes and any errors leave the marker as
        // it was, and errors are only logged.
        if (NetworkManager.isNetConnected(this)) {
            String token = MMKV.defaultMMKV().decodeString("token");
            homeModel.getDriverHomepageMessageUnreadCount(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    HomeMessageBean response = (HomeMessageBean) o;
                    if (response.getCode().equals("00000")) {
                        if (response.getData() <= 0) {
                            slMessageIcon.setVisibility(View.GONE);
                        } else {
                            slMessageIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    if (throwable.code != 401) {
                        LogUtils.e(throwable.message);
                    }
                }
            });
        } else {
            Toaster.showLong("网络连接失败,请检查网络");
        }
    }

    //获取行程录音获取所有的音频链接，拼字的时候使用
    private void getAllVoiceList() {
        // Requests all entries of type voice_content and stores the reply data under allVoice as
        // JSON via Gson, replacing the earlier value. A non-ok reply or an error keeps the old
        // cached value.
        if (NetworkManager.isNetConnected(MainActivity.this)) {
            String token = MMKV.defaultMMKV().decodeString("token");
            HashMap<String, String> map = new HashMap<>();
            map.put("typeCode", "voice_content");
            homeModel.getAllVoice(this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isOk()) {
                        Gson gson = new Gson();
                        MMKV.defaultMMKV().encode("allVoice", gson.toJson(response.getData()));
                    }
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    if (throwable.code != 401) {
                        LogUtils.e(throwable.message);
                    }
                }
            });
        } else {
            Toaster.showLong("网络连接失败,请检查网络");
        }
    }

    /**
     * 创建安全提示悬浮窗口
     */
    private void getSafeTip() {
        //获取的行程录音状态 true开启 false关闭
        boolean isOpenAudio = SharePreferenceUtil.getBoolean(MainActivity.this, "isOpenAudio", false);
        if (safeEasyWindow == null) {
            safeEasyWindow = new EasyWindow<>(this);
            // A single MySpringDraggable is shared by all the touch listeners below. They tag the
            // touched view yesTouch for the icon and noTouch for the bubble and its text before
            // passing the event on.
            MySpringDraggable mySpringDraggable = new MySpringDraggable();
            safeEasyWindow.setContentView(R.layout.safe_tip)
                    .setGravity(Gravity.START | Gravity.BOTTOM)
                    .setYOffset(Utils.dpToPx(75))
                    .setText(R.id.tv_safe_tip, !isOpenAudio ? "行程录音未开启" : "请提醒乘客系好安全带")
                    .setDraggable(mySpringDraggable)
                    .setOnTouchListener(R.id.iv_safe, (window, view, event) -> {
                        // Pressing the icon hides the bubble. The animator listener set further
                        // down shows the bubble again when the draggable reports end.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            //缩小状态不可以点击内容
                            ((ShadowLayout) safeEasyWindow.getContentView().findViewById(R.id.sl_safe_tip)).setVisibility(View.GONE);
                        }
                        ImageView iv_safe = ((ImageView) safeEasyWindow.getContentView().findViewById(R.id.iv_safe));
                        mySpringDraggable.setTouchViewTag(iv_safe, "yesTouch");
                        // Returning false leaves the touch unconsumed, so the window's own drag
                        // and click handling still receive it. The two listeners below return
                        // false for the same reason.
                        return false;
                    })
                    .setOnTouchListener(R.id.sl_safe_tip, (window, view, event) -> {
                        ShadowLayout sl_safe_tip = ((ShadowLayout) safeEasyWindow.getContentView().findViewById(R.id.sl_safe_tip));
                        mySpringDraggable.setTouchViewTag(sl_safe_tip, "noTouch");
                        return false;
                    })
                    .setOnTouchListener(R.id.tv_safe_tip, (window, view, event) -> {
                        TextView tv_safe_tip = (TextView) safeEasyWindow.getContentView().findViewById(R.id.tv_safe_tip);
                        mySpringDraggable.setTouchViewTag(tv_safe_tip, "noTouch");
                        return false;
                    })
                    .setOnClickListener(R.id.tv_safe_tip, (dialog, view) -> {
                        //弹出浮窗的点击事件
                        TextView textView = (TextView) safeEasyWindow.getContentView().findViewById(R.id.tv_safe_tip);
                        // Only the audio-off wording opens SetActivity. Tapping the seatbelt
                        // reminder does nothing.
                        if (textView.getText().toString().equals("行程录音未开启")) {
                            startActivity(new Intent(MainActivity.this, SetActivity.class));
                        }
                    })
                    .show();
            //将iv_safe设置为可拖动
            ImageView iv_safe = ((ImageView) safeEasyWindow.getContentView().findViewById(R.id.iv_safe));
            // The icon is also tagged right after show, before any of the touch listeners above
            // has fired.
            mySpringDraggable.setTouchViewTag(iv_safe, "yesTouch");
            mySpringDraggable.setOnAnimatorListener(s -> {
                if (s.equals("end")) {
                    ((ShadowLayout) safeEasyWindow.getContentView().findViewById(R.id.sl_safe_tip)).setVisibility(View.VISIBLE);
                }
            });
        }
        // Runs on every call, including the first. The ternary is written the other way round from
        // the one above but yields the same text.
        safeEasyWindow.setText(R.id.tv_safe_tip, isOpenAudio ? "请提醒乘客系好安全带" : "行程录音未开启");
    }

    //设置长轮询定时任务
    public void setTimer() {
        //定时刷新
        RxTimerUtil.resume();
        // Resumes the shared RxTimerUtil timer, then posts the sticky order-refresh string on
        // every tick at an interval of 5000. The unit is whatever RxTimerUtil uses. onNewIntent
        // and setCarStateOn call this to start the poll.
        RxTimerUtil.interval(5000, (RxTimerUtil.IRxNext) number -> {
            EventBus.getDefault().postSticky("刷新订单");//去刷新订单列表
        });
    }

    //显示订单弹框
    public void showOrder(OrderBean orderBean) {
        // The popup is built once, with the saved bundle. Later calls put the new order into the
        // existing instance and call setSearch on it.
        if (orderFullScreenPopup == null) {
            orderFullScreenPopup = new OrderFullScreenPopup(this, bundle);
            orderFullScreenPopup.setOrderBean(orderBean);
        } else {
            orderFullScreenPopup.setOrderBean(orderBean);
            orderFullScreenPopup.setSearch();
        }
        // A new builder wraps the same popup on each call. isDestroyOnDismiss(false) keeps the
        // instance usable for the next order. Back and outside touches are disabled, so here only
        // the stop event in onEvent closes it. It is also allowed to show while the app is in the
        // background.
        new XPopup.Builder(this)
                .isViewMode(true)
                .hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .enableShowWhenAppBackground(true)
                .isDestroyOnDismiss(false)
                .asCustom(orderFullScreenPopup)
                .show();
    }

    /**
     * The pager gets two fragments, matching the two titles, and swiping is turned off so pages
     * change only through the tabs or code.
     */
    public void addTabs(TabLayout layout, ViewPager2 pager) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInStance());
        fragments.add(OrderHomeFragment.newInStance());
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(this, fragments);
        pager.setAdapter(fragmentPagerAdapter);
        pager.setUserInputEnabled(false);
        //关联 数据源
        new TabLayoutMediator(layout, pager, (tab, position) -> tab.setText(mTitle.get(position))).attach();
        //初始化tab
        initFirstTab(layout);
        //初始化tab点击事件
        initTabClick(layout);
        // Each selection rebuilds the tab title as a bold span, and each deselection rebuilds it
        // as a normal one. Position 1 returns early, so its title is never made bold.
        layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    //第二个tab不设置选中样式
                    if (tab.getPosition() == 1) {
                        return;
                    }
                    String tabTile = tab.getText().toString().trim();
                    SpannableString spannableString = new SpannableString(tabTile);
                    //当textstyle参数为android.graphics.Typeface#BOLD时：指定的是粗体样式
                    StyleSpan textStyle = new StyleSpan(android.graphics.Typeface.BOLD);
                    spannableString.setSpan(textStyle, 0, tabTile.length(), 17);
                    tab.setText(spannableString);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String tabTile = tab.getText().toString().trim();
                    SpannableString spannableString = new SpannableString(tabTile);
                    //当textstyle参数为android.graphics.Typeface#NORMAL时：指定的是常规样式
                    StyleSpan textStyle = new StyleSpan(android.graphics.Typeface.NORMAL);
                    spannableString.setSpan(textStyle, 0, tabTile.length(), 17);
                    tab.setText(spannableString);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //初始化tab点击事件
    private void initTabClick(TabLayout tabLayout) {
        // Needs a tab at index 1, which addTabs creates. The listener returns true for every
        // event, consuming it, so touch never selects tab 1. On finger release it stops the poll
        // and opens HomeOrderActivity instead.
        tabLayout.getTabAt(1).view.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                RxTimerUtil.stop();//先停掉轮询
                startActivity(new Intent(MainActivity.this, HomeOrderActivity.class));//然后跳转抢单大厅
            }
            return true;
        });
    }

    //初始化tab
    private void initFirstTab(TabLayout layout) {
        // Runs right after the mediator attaches, when tab 0 already carries its title from
        // mTitle.
        TabLayout.Tab tabAt = layout.getTabAt(0);
        String tabTile = tabAt.getText().toString().trim();
        SpannableString spannableString = new SpannableString(tabTile);
        //当textstyle参数为android.graphics.Typeface#BOLD时：指定的是粗体样式
        StyleSpan textStyle = new StyleSpan(android.graphics.Typeface.BOLD);
        spannableString.setSpan(textStyle, 0, tabTile.length(), 17);
        tabAt.setText(spannableString);
    }

    /**
     * 获取进行中的订单
     * type 1: 仅查询并提示；2: 无进行中订单时收车
     */
    private void getProcessingOrder(int type) {
        if (NetworkManager.isNetConnected(this)) {
            String token = MMKV.defaultMMKV().decodeString("token");
            homeModel.getProcessingOrder(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isOk()) {
                        if (response.getData() != null) {
                            //取消通知
                            JPushInterface.clearAllNotifications(ContextUtils.getCurApplication().getApplicationContext());
                            //有进行中的订单
                            if (((ProcessingOrderBean) response.getData()).getOrderType() == 1) {
                                //有进行中的实时单
                                SharePreferenceUtil.setBoolean(MainActivity.this, "Exist_Orders", false);
                                // Order type 1 stores false under Exist_Orders and type 2 stores
                                // true. Each passes its own type to setSnackBar, which decides
                                // where the banner's link leads. Any other order type shows no
                                // banner but still clears notifications.
                                setSnackBar((ProcessingOrderBean) response.getData(), 1, "当前有正在进行中的实时单");
                            } else if (((ProcessingOrderBean) response.getData()).getOrderType() == 2) {
                                //有进行中的预约单
                                SharePreferenceUtil.setBoolean(MainActivity.this, "Exist_Orders", true);
                                setSnackBar((ProcessingOrderBean) response.getData(), 2, "当前有已接单的预约单");
                            }
                            if (type == 2) {
                                //点击的收车的点击事件
                                if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                                    Toaster.showLong("您当前有进行中的订单");
                                    // Example: an online driver, with carStatus 2, taps sleep
                                    // while a reservation is pending. The banner appears, this
                                    // toast shows, and setCarStateOff is never called.
                                    return;
                                }
                                setCarStateOff();
                            }
                        } else {
                            // With no processing order, the banner is dropped so that a finished
                            // trip no longer shows, and the field is cleared for a rebuild.
                            if (snackbar != null && snackbar.isShown()) {
                                snackbar.dismiss();
                                snackbar = null;
                            }
                            if (type == 2) {
                                setCarStateOff();
                            }
                        }
                    } else {
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                            snackbar = null;
                        }
                        // A non-ok reply does not take the driver offline, even for type 2. The
                        // toast asks the driver to check for orders instead.
                        if (type == 2) {
                            Toaster.showLong("请检查是否有进行中订单");
                        }
                    }
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    if (throwable.code != 401) {
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                            snackbar = null;
                        }
                        if (type == 2) {
                            Toaster.showLong("请检查是否有进行中订单");
                        }
                    }
                }
            });
        } else {
            Toaster.showLong("网络连接失败,请检查网络");
        }
    }

    /**
     * Builds the banner only once: an indefinite Snackbar on the content view, with transparent
     * background and no padding, moved to the top through new FrameLayout params and holding the
     * inflated snacbar_layout. contents and text are bound only at that moment, so they always
     * belong to the current snackbar.
     */
    private void setSnackBar(ProcessingOrderBean processingOrderBean, int type, String orderType) {
        if (snackbar == null) {
            snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);
            snackbar.getView().setPadding(0, 0, 0, 0);
            snackbar.getView().setBackgroundColor(0);
            Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
            ViewGroup.LayoutParams oldLayoutParam = snackbarView.getLayoutParams();
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(oldLayoutParam.width, oldLayoutParam.height);
            layoutParam.gravity = Gravity.TOP;
            snackbarView.setLayoutParams(layoutParam);
            View customView = LayoutInflater.from(snackbar.getView().getContext()).inflate(R.layout.snacbar_layout, null);
            contents = customView.findViewById(R.id.tv_snacbar_content);
            text = customView.findViewById(R.id.tv_go_watch);
            snackbarView.addView(customView);
        }
        contents.setText(orderType);
        // The click listener is replaced on every call, so it acts on the order and type from the
        // most recent call.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poll stops before any navigation. For type 1, statuses 2, 3 and 4 open
                // OrderMapsActivity with type 1, statuses 5 and 6 open OrderNaviActivity, and
                // status 7 opens SureBillActivity. Any other status opens nothing.
                RxTimerUtil.stop();//停止轮询
                if (type == 1) {
                    // Only the id, order type and service type are copied into the OrderBean
                    // passed to the map page.
                    OrderBean orderBean = new OrderBean();
                    orderBean.setId(processingOrderBean.getId());
                    orderBean.setOrderType(processingOrderBean.getOrderType());
                    orderBean.setServiceType(processingOrderBean.getServiceType());
                    if (processingOrderBean.getOrderStatus() == 2 || processingOrderBean.getOrderStatus() == 3 || processingOrderBean.getOrderStatus() == 4) {
                        //跳转订单页，服务中
                        Intent intent = new Intent(MainActivity.this, OrderMapsActivity.class);
                        intent.putExtra("orderBean", orderBean);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (processingOrderBean.getOrderStatus() == 5 || processingOrderBean.getOrderStatus() == 6) {
                        //跳转行驶页
                        Intent intent = new Intent(MainActivity.this, OrderNaviActivity.class);
                        // Both later pages get the id as a String, under the keys OrderId and
                        // orderId.
                        intent.putExtra("OrderId", String.valueOf(processingOrderBean.getId()));
                        startActivity(intent);
                    } else if (processingOrderBean.getOrderStatus() == 7) {
                        //跳转结算页开始结算
                        Intent intent = new Intent(MainActivity.this, SureBillActivity.class);
                        intent.putExtra("orderId", String.valueOf(processingOrderBean.getId()));
                        startActivity(intent);
                    }
                } else if (type == 2) {
                    Intent intent = new Intent(MainActivity.this, MyItineraryActivity.class);
                    startActivity(intent);
                }
            }
        });
        snackbar.show();
    }

    /**
     * 获取司机出车状态
     */
    public void getCarState() {
        if (NetworkManager.isNetConnected(MainActivity.this)) {
            String token = MMKV.defaultMMKV().decodeString("token");
            homeModel.getDriverOlineState(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isOk()) {
                        //0:未上线；1：已上线
                        if ((int) response.getData() == 0) {
                            //未上线状态
                            RxTimerUtil.cancel();
                            // These offline steps are the same as the ones applied by getIsShouCar
                            // and by a successful setCarStateOff: cancel the poll, stop the
                            // ripple, set carStatus to 1, stop the heartbeat and post the sticky
                            // offline string.
                            radarView.stopRippleAnimation();
                            //碎片发送信息
                            MMKV.defaultMMKV().encode("carStatus", 1);//未出车
                            //停止socket搜索
                            WebSocketBackgroundService.getInstance(getApplication()).stopHeartBeat();
                            EventBus.getDefault().postSticky("未出车");
                            tabLayout.setVisibility(View.INVISIBLE);
                            slBottom1.setVisibility(View.GONE);
                            slBottom.setVisibility(View.VISIBLE);
                        } else if ((int) response.getData() == 1) {
                            // Setting carStatus to 2 here also makes the 10-second check start
                            // querying the server.
                            MMKV.defaultMMKV().encode("carStatus", 2);//已出车
                            //已上线状态,初始化长链接
                            WebSocketInitUtils.getInstance().init(getApplication());//开启socket通讯
                            tabLayout.setVisibility(View.VISIBLE);
                            slBottom.setVisibility(View.GONE);
                            slBottom1.setVisibility(View.VISIBLE);
                            radarView.startRippleAnimation();//开始波纹动画
                            //设置长轮询
                            setTimer();
                            //获取进行中订单
                            getProcessingOrder(1);
                        }
                    } else {
                        EventBus.getDefault().postSticky("请求失败");
                        Toaster.showLong(response.getMsg());
                    }
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    if (throwable.code != 401) {
                        EventBus.getDefault().postSticky("请求失败");
                        Toaster.showLong(throwable.message);
                    }
                }
            });
        } else {
            Toaster.showLong("网络连接失败,请检查网络");
        }
    }

    //当前无单，司机拖动滑块出车
    private void setCarStateOn() {
        if (NetworkManager.isNetConnected(this)) {
            String token = MMKV.defaultMMKV().decodeString("token");
            String userId = MMKV.defaultMMKV().decodeString("userId");
            HashMap<String, String> map = new HashMap<>();
            map.put("onlineState", "1");
            map.put("driverId", userId);
            homeModel.driverOnlineStateOn(this, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isOk()) {
                        MMKV.defaultMMKV().encode("carStatus", 2);//已出车
                        //已上线状态,初始化长链接
                        WebSocketInitUtils.getInstance().init(getApplication());//开启socket通讯
                        tabLayout.setVisibility(View.VISIBLE);
                        slBottom.setVisibility(View.GONE);
                        slBottom1.setVisibility(View.VISIBLE);
                        radarView.startRippleAnimation();//开始波纹动画
                        if (ForegroundCheck.get().isForeground()) {
                            SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("departure"));
                            slideToConfirm.reset();//滑动复位
                            //设置长轮询
                            setTimer();
                        } else {
                            ElegantBus.getDefault("EventA").post("开始成功");
                        }
                        //获取进行中订单
                        getProcessingOrder(1);
                    } else {
                        if (ForegroundCheck.get().isForeground()) {
                            slideToConfirm.reset();//滑动复位
                        } else {
                            ElegantBus.getDefault("EventA").post("开始失败");
                        }
                        // A refused or failed request puts carStatus back to 1, so the periodic
                        // check stays idle and the UI stays offline.
                        MMKV.defaultMMKV().encode("carStatus", 1);//未出车
                        Toaster.showLong(response.getMsg());
                    }
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    if (throwable.code != 401) {
                        if (ForegroundCheck.get().isForeground()) {
                            slideToConfirm.reset();//滑动复位
                        } else {
                            ElegantBus.getDefault("EventA").post("开始失败");
                        }
                        MMKV.defaultMMKV().encode("carStatus", 1);//未出车
                        Toaster.showLong(throwable.message);
                    }
                }
            });
        } else {
            Toaster.showLong("网络连接失败,请检查网络");
        }
    }

    //当前无单，司机点击睡觉收车
    private void setCarStateOff() {
        if (NetworkManager.isNetConnected(this)) {
            String token = MMKV.defaultMMKV().decodeString("token");
            String userId = MMKV.defaultMMKV().decodeString("userId");
            HashMap<String, String> map = new HashMap<>();
            map.put("onlineState", "0");
            map.put("driverId", userId);
            homeModel.driverOnlineStateOff(this, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isOk()) {
                        RxTimerUtil.cancel();
                        MMKV.defaultMMKV().encode("carStatus", 1);//未出车
                        if (ForegroundCheck.get().isForeground()) {
                            SpeakVoiceUtil.getInstance().speak(VoiceTextUtil.getInstance().getVoiceText("stop"));
                        } else {
                            ElegantBus.getDefault("EventA").post("停止成功");
                        }
                        //停止socket搜索
                        WebSocketBackgroundService.getInstance(getApplication()).stopHeartBeat();
                        //碎片发送信息
                        EventBus.getDefault().postSticky("未出车");
                        tabLayout.setVisibility(View.INVISIBLE);
                        slBottom1.setVisibility(View.GONE);
                        slBottom.setVisibility(View.VISIBLE);
                        // The ripple view is null-checked here, unlike in the other offline
                        // branches.
                        if (radarView != null) {
                            radarView.stopRippleAnimation();
                        }
                    } else {
                        if (!ForegroundCheck.get().isForeground()) {
                            ElegantBus.getDefault("EventA").post("停止失败");
                        }
                        MMKV.defaultMMKV().encode("carStatus", 2);//已出车
                        Toaster.showLong(response.getMsg());
                    }
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    if (throwable.code != 401) {
                        if (!ForegroundCheck.get().isForeground()) {
                            ElegantBus.getDefault("EventA").post("停止失败");
                        }
                        MMKV.defaultMMKV().encode("carStatus", 2);//已出车;
                        Toaster.showLong(throwable.message);
                    }
                }
            });
        } else {
            Toaster.showLong("网络连接失败,请检查网络");

        }
    }

    /**
     * 开始定时器
     */
    private void startTimer() {
        // Calls stopTimer first, so repeated calls leave only one running check.
        stopTimer();
        // Ticks immediately and then every 10 seconds on an io scheduler, with the handler running
        // on the main thread. An error is printed and ends the stream, so no further checks run
        // until startTimer is called again.
        carDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    //如果是已出车状态
                    if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                        getIsShouCar();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * 停止定时器
     */
    protected void stopTimer() {
        if (carDisposable != null) {
            carDisposable.dispose();
            carDisposable = null;
        }
    }

    //获取 出车离线状态
    private void getIsShouCar() {
        if (NetworkManager.isNetConnected(this)) {
            String token = MMKV.defaultMMKV().decodeString("token");
            homeModel.getDriverOlineState(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isOk()) {
                        //0:未上线；1：已上线
                        if ((int) response.getData() == 0) {
                            Toaster.show("出车状态失效,请重新出车");
                            //未上线状态
                            RxTimerUtil.cancel();
                            radarView.stopRippleAnimation();
                            //碎片发送信息
                            MMKV.defaultMMKV().encode("carStatus", 1);//未出车
                            //停止socket搜索
                            WebSocketBackgroundService.getInstance(getApplication()).stopHeartBeat();
                            EventBus.getDefault().postSticky("未出车");
                            tabLayout.setVisibility(View.INVISIBLE);
                            slBottom1.setVisibility(View.GONE);
                            slBottom.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    if (throwable.code != 401) {
                        LogUtils.e(throwable.message);
                        Toaster.showLong(throwable.message);
                    }
                }
            });
        } else {
            Toaster.showLong("网络连接失败,请检查网络");
        }
    }

    /**
     * A sticky subscriber on the main thread with an Object parameter. Once registered, it
     * receives every posted object, including the strings this class posts itself, but it reacts
     * only to the five strings below: stop background listening, start background listening,
     * background already offline, start background location, and the scheduled trigger.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // The stop event closes the order popup if it is showing, then runs the type 2 order
        // check, which goes offline only when no order is in progress.
        if (event.equals("停止后台听单")) {
            //停止订阅
            if (orderFullScreenPopup != null && orderFullScreenPopup.isShow()) {
                //关闭弹框
                orderFullScreenPopup.dismiss();
            }
            //获取进行中订单
            getProcessingOrder(2);
        } else if (event.equals("开始后台听单")) {
            //去调用第一次出车的方法
            setCarStateOn();
        } else if (event.equals("后台已收车")) {
            // Going offline in the background is followed by a fresh server read, which also syncs
            // the UI and carStatus.
            getCarState();
        } else if (event.equals("开启后台定位")) {
            // amapLocationUtil exists only after an onResume has found GPS on. Until then, this
            // request is dropped.
            if (amapLocationUtil != null)
                amapLocationUtil.setBackLocation();
        } else if (event.equals("定时任务触发")) {
            // The scheduled trigger shows the start images regardless of the isShow flag that
            // onResume checks.
            getAdShow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.e("onSaveInstanceState");
        // Forwards state saving to the popup's map view when one exists. onPause, onResume and
        // onDestroy forward to it in the same way.
        if (orderFullScreenPopup != null && orderFullScreenPopup.getMapView() != null) {
            orderFullScreenPopup.getMapView().onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onNewIntent");
        //设置长轮询
        setTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause");
        if (orderFullScreenPopup != null && orderFullScreenPopup.getMapView() != null) {
            orderFullScreenPopup.getMapView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHomeMessageCount();
        //此处判断，如果是后台跳转到前台的情况下才弹出来
        boolean isShow = SharePreferenceUtil.getBoolean(MainActivity.this, "isShow", false);
        if (isShow) {
            getAdShow();
        }
        // Runs on every resume. The window is built once and only its text is refreshed after
        // that.
        getSafeTip();//显示安全提示浮窗
        if (orderFullScreenPopup != null && orderFullScreenPopup.getMapView() != null) {
            orderFullScreenPopup.getMapView().onResume();
        }
        // With GPS off, only the dialog appears. No location client is created, and the online
        // refresh below is skipped until a later resume finds GPS on.
        if (!GpsUtil.isOPen(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请打开GPS连接");
            builder.setMessage("为了方便您使用本软件，请先打开GPS");
            builder.setPositiveButton("设置", (dialog, which) -> GpsUtil.openGPS(this));
            builder.show();
        } else {
            if (amapLocationUtil == null) {
                // The location client is created once, with this activity as the callback
                // listener. Any exception during setup is rethrown unchecked and ends onResume.
                amapLocationUtil = new AmapLocationUtil(this);
                try {
                    amapLocationUtil.initLocation();//初始化定位
                    amapLocationUtil.startLocation();//开始定位
                    amapLocationUtil.setOnCallBackListener(this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            //已经出车的情况下
            if (slBottom1.getVisibility() == View.VISIBLE) {
                //关闭弹框
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                    snackbar = null;
                }
                getProcessingOrder(1);//重测订单
                RxTimerUtil.resume();//然后启动计时器
            }
        }
    }

    /**
     * Fetches the start images, keeps only those with type 1 and shows them together in one
     * AdCenterPopup. For example, types 1, 2, 1 give a popup with two images, while a list holding
     * only type 2 gives no popup. The isShow flag is cleared on any ok reply, even when nothing is
     * shown.
     */
    private void getAdShow() {
        if (NetworkManager.isNetConnected(MainActivity.this)) {
            authModel.getAppStartImages(this, false, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isOk()) {
                        SharePreferenceUtil.setBoolean(MainActivity.this, "isShow", false);
                        // An unchecked cast: the reply data is taken as a list of
                        // AppStartImageBean, and a mismatch would surface only when the loop reads
                        // its items.
                        List<AppStartImageBean> list = (List<AppStartImageBean>) response.getData();
                        List<AppStartImageBean> list2 = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType() == 1) {
                                list2.add(list.get(i));
                            }
                        }
                        if (list2.size() > 0) {
                            AdCenterPopup adStartPopup = new AdCenterPopup(MainActivity.this, list2);
                            new XPopup.Builder(MainActivity.this)
                                    .hasNavigationBar(false)
                                    .isDestroyOnDismiss(true)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(adStartPopup)
                                    .show();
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
        } else {
            Toaster.showLong("网络连接失败,请检查网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what this screen started: the state check, the shared poll timer, speech
        // resources, the safety window if it is showing, the map view, location updates, the
        // ripple and the socket heartbeat.
        stopTimer();
        RxTimerUtil.cancel();
        SpeakVoiceUtil.getInstance().cancelResource();
        if (safeEasyWindow != null && safeEasyWindow.isShowing()) {
            safeEasyWindow.cancel();
            safeEasyWindow = null;
        }
        if (orderFullScreenPopup != null && orderFullScreenPopup.getMapView() != null) {
            orderFullScreenPopup.getMapView().onDestroy();
        }
        if (amapLocationUtil != null) {
            amapLocationUtil.stopLocation();
            amapLocationUtil.destroyLocation();
        }
        if (radarView != null)
            radarView.stopRippleAnimation();
        //停止掉socket连接
        WebSocketBackgroundService.getInstance(getApplication()).stopHeartBeat();
    }

    @Override
    public void onClick(View v) {
        // Taps repeated too quickly on the same view id are dropped.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            switch (v.getId()) {
                case R.id.iv_message:
                    // The message and profile pages stop the poll before opening. Sleep runs the
                    // type 2 check, which goes offline only when no order is in progress.
                    RxTimerUtil.stop();//消息公告需要停掉定时器
                    startActivity(new Intent(MainActivity.this, MessageActivity.class));
                    break;
                case R.id.iv_my:
                    RxTimerUtil.stop();//跳转我的需要停掉定时器
                    startActivity(new Intent(MainActivity.this, MyActivity.class));
                    break;
                case R.id.sl_sleep:
                    getProcessingOrder(2);
                    break;
            }
        }
    }

    //定位回调
    @Override
    public void onCallBack(double longVue, double lantVue, AMapLocation amapLocation, boolean isSuccess, String address) {
        // Failed fixes store nothing, so readers of these keys keep the last good position.
        if (isSuccess) {
            //每次定位成功后保存定位信息
            kv.encode("lat", lantVue);
            kv.encode("lng", longVue);
            kv.encode("address", address);
            kv.encode("bear", amapLocation.getBearing());
            // The adcode is cut to its first four characters and padded with "00", for example
            // "310115" becomes "310100". A fix without one (GPS alone) keeps the last area.
            if (amapLocation.getAdCode().length() >= 4) {
                kv.encode("areaCode", amapLocation.getAdCode().substring(0, 4) + "00");
            }
            LogUtils.e("========" + lantVue + "和" + longVue + "和" + address + "和" + amapLocation.getBearing());
        }
    }

    @Override
    public void onBackPressed() {
        //主页点击两次返回键才退出app
        if (ActivityManagerUtil.doubleClickExit()) {
            //真正的退出app
            ActivityManagerUtil.getInstance().finishAllActivity();
        }
    }

    /**
     * No presenter or view is created for this screen. Its requests go directly through HomeModel
     * and AuthModel.
     */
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
        return R.layout.activity_main;
    }
}

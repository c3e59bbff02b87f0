/*
 * Shows the driver's profile hub: header info, wallet balance, unpaid amount, today and month
 * counts, rating, a push-notification switch and a set of entries that open other screens. Data
 * loads through MyInfoPresenter in a chain started in onResume. queryMyInfo's result requests the
 * unpaid amount, that result requests the homepage wallet, and the wallet result requests today's
 * counts; the rating request runs alongside. Each result callback fills its own views or toasts
 * the server message, and sends the next request in the chain whether or not its own response
 * succeeded. Every request uses the token read from the default MMKV store at that moment.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.MyInfoContract;
import com.galvania.yc.driver.presenter.MyInfoPresenter;
import com.galvania.yc.driver.ui.activity.appeal.HandlingAndAppealActivity;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.ui.bean.RatingInfoBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.GlideUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

/**
 * 我的
 */
public class MyActivity extends BaseActivity<MyInfoContract.View, MyInfoContract.Presenter> implements View.OnClickListener, MyInfoContract.View {
    /**
     * These views are looked up in init and filled by the result callbacks, so init has to run
     * before any result arrives.
     */
    private TextView tvMycarNum;
    private TextView tvMyName;
    private TextView tvMyAccountMoney;
    private TextView tvMyUnpayMoney;
    private ImageView ivHead;
    private TextView tvTNum;
    private TextView tvMNum;
    private TextView tvDriverGrade;
    private TextView tvDriverScore;

    @Override
    public MyInfoContract.Presenter createPresenter() {
        // The presenter is given this activity as the view it reports results to.
        return new MyInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void init() {
        // The transparent status bar is applied against the view_top view so the header can sit
        // under it.
        ImmersionBarUtil.setTransparentBar(this, findViewById(R.id.view_top));
        LinearLayout llMyInfo = findViewById(R.id.ll_my_info);
        ShadowLayout slTixian = findViewById(R.id.sl_tixian);
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        LinearLayout llToday = findViewById(R.id.ll_today);
        LinearLayout llNowMonth = findViewById(R.id.ll_nowMonth);
        LinearLayout llWatchPurse = findViewById(R.id.ll_watch_purse);
        LinearLayout llMineTrip = findViewById(R.id.ll_mine_trip);
        LinearLayout llMineActivity = findViewById(R.id.ll_mine_activity);
        LinearLayout llMineSetting = findViewById(R.id.ll_mine_setting);
        LinearLayout llMineCustomerService = findViewById(R.id.ll_mine_customer_service);
        LinearLayout llTitle = findViewById(R.id.ll_title);
        SwitchCompat switchPush = findViewById(R.id.switch_push);
        LinearLayout llMineHeatMap = findViewById(R.id.ll_mine_heat_map);
        LinearLayout llMineRuleCenter = findViewById(R.id.ll_mine_rule_center);
        LinearLayout llMineTaskCenter = findViewById(R.id.ll_mine_task_center);
        LinearLayout llMineSecurityCenter = findViewById(R.id.ll_mine_security_center);
        LinearLayout llMineCarInfo = findViewById(R.id.ll_mine_car_info);
        LinearLayout llMineNavigationCenter = findViewById(R.id.ll_mine_navigation_center);
        LinearLayout llMineOrderReceivingPhone = findViewById(R.id.ll_mine_order_receiving_phone);
        LinearLayout llMineListeningListDetection = findViewById(R.id.ll_mine_listening_list_detection);
        LinearLayout llListenModeSet = findViewById(R.id.ll_listen_mode_set);
        llListenModeSet.setOnClickListener(this);
        LinearLayout llyHandling = findViewById(R.id.ll_tool_handling_complaints);
        llyHandling.setOnClickListener(this);
        ivHead = findViewById(R.id.iv_head);
        tvMycarNum = findViewById(R.id.tv_mycar_num);
        tvMyName = findViewById(R.id.tv_my_name);
        tvTNum = findViewById(R.id.tv_t_num);
        tvMNum = findViewById(R.id.tv_m_num);
        tvMyAccountMoney = findViewById(R.id.tv_my_account_money);
        tvMyUnpayMoney = findViewById(R.id.tv_my_unpay_money);
        tvDriverGrade = findViewById(R.id.tv_driver_grade);
        tvDriverScore = findViewById(R.id.tv_driver_score);
        llMineTrip.setOnClickListener(this);
        llMineActivity.setOnClickListener(this);
        llMineSetting.setOnClickListener(this);
        llMineCustomerService.setOnClickListener(this);
        llMineHeatMap.setOnClickListener(this);
        llMineRuleCenter.setOnClickListener(this);
        llMineTaskCenter.setOnClickListener(this);
        llMineSecurityCenter.setOnClickListener(this);
        llMineCarInfo.setOnClickListener(this);
        llMineNavigationCenter.setOnClickListener(this);
        llMineOrderReceivingPhone.setOnClickListener(this);
        llMineListeningListDetection.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        llMyInfo.setOnClickListener(this);
        llToday.setOnClickListener(this);
        llNowMonth.setOnClickListener(this);
        llWatchPurse.setOnClickListener(this);
        slTixian.setOnClickListener(this);
        // The switch starts checked when JPush is not stopped. The listener is attached only
        // afterwards, so setting this initial state does not call resumePush or stopPush or show a
        // toast.
        switchPush.setChecked(!JPushInterface.isPushStopped(ContextUtils.getCurApplication().getApplicationContext()));
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both calls use the application context, so the push state is not tied to this
                // activity; the toast confirms whether new-message notifications were turned on or
                // off.
                if (isChecked) {
                    JPushInterface.resumePush(ContextUtils.getCurApplication().getApplicationContext());
                    Toaster.showLong("新消息通知已启用");
                } else {
                    JPushInterface.stopPush(ContextUtils.getCurApplication().getApplicationContext());
                    Toaster.showLong("新消息通知已关闭");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A click that ButtonUtils reports as a fast repeat on the same view id is dropped before
        // any screen is opened.
        if (ButtonUtils.getInstance().isFastDoubleClick(MyActivity.this, v.getId())) return;
        switch (v.getId()) {
//            帮助与客服
            case R.id.ll_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
//            我的头像，昵称，车牌号
            case R.id.ll_my_info:
                startActivity(new Intent(this, MyInfoActivity.class));
                break;
            case R.id.ll_tool_handling_complaints:
                Intent i = new Intent(MyActivity.this, HandlingAndAppealActivity.class);
                startActivity(i);
                break;
//            今日，本月数量
            case R.id.ll_today:
            // The today and this-month counts share one destination; the task-center entry further
            // down opens the same WorkStatisticsActivity.
            case R.id.ll_nowMonth:
                Intent intent = new Intent(this, WorkStatisticsActivity.class);
                startActivity(intent);

                break;
//              监听模式设置
            case R.id.ll_listen_mode_set:
                Intent intentmode = new Intent(this, ModeSettingActivity.class);
                startActivity(intentmode);
                break;
//            手机钱包
            case R.id.ll_watch_purse:
            // The wallet entry and the withdrawal button both open MyPurseActivity.
            case R.id.sl_tixian:
                Intent intentQianbao = new Intent(this, MyPurseActivity.class);
                startActivity(intentQianbao);
                break;
//            返回键
            case R.id.rl_back:
                finish();
                break;
//            我的行程
            case R.id.ll_mine_trip:
                Intent mineTripIntent = new Intent(this, MyItineraryActivity.class);
                startActivity(mineTripIntent);
                break;
//            车辆活动
            case R.id.ll_mine_activity:
                Intent mineActivitysIntent = new Intent(this, MineActivitysActivity.class);
                startActivity(mineActivitysIntent);
                break;
//            系统设置
            case R.id.ll_mine_setting:
                Intent mineSet = new Intent(this, SetActivity.class);
                startActivity(mineSet);
                break;
            case R.id.ll_mine_customer_service:
                // Customer service needs WeChat. When WeChat is installed, an API handle is
                // created and a WXOpenCustomerServiceChat request carrying the corp id and service
                // url is sent. When WeChat is missing, a toast asks the user to install it.
                if (isWeixinAvilible(this)) {
                    String appId = "YOUR_WECHAT_APP_ID";
                    IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
                    // The request is sent only when getWXAppSupportAPI reports at least this
                    // value; below it, nothing happens and no message is shown.
                    if (api.getWXAppSupportAPI() >= 671090490) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = "YOUR_WECOM_CORP_ID";
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                        api.sendReq(req);
                    }
                } else {
                    Toaster.showLong("暂未安装微信，请下载安装后使用！");
                }
                break;
            //            热力图
            case R.id.ll_mine_heat_map:
                Intent mineHeatMap = new Intent(this, HeatMapActivity.class);
                startActivity(mineHeatMap);
                break;
            case R.id.ll_mine_rule_center:
                Intent mineRuleCenter = new Intent(this, DriverClassRoomActivity.class);
                startActivity(mineRuleCenter);
                break;
            case R.id.ll_mine_task_center:
                Intent mineTaskCenter = new Intent(this, WorkStatisticsActivity.class);
                startActivity(mineTaskCenter);
                break;
            case R.id.ll_mine_security_center:
                Intent mineSecurityCenter = new Intent(this, SafetyCenterActivity.class);
                startActivity(mineSecurityCenter);
                break;
            case R.id.ll_mine_car_info:
                Intent mineCarInfo = new Intent(this, ServiceCenterActivity.class);
                startActivity(mineCarInfo);
                break;
            case R.id.ll_mine_navigation_center:
                Intent mineNavigationCenter = new Intent(this, NaviSetActivity.class);
                startActivity(mineNavigationCenter);
                break;
            case R.id.ll_mine_order_receiving_phone:
                Intent mineOrderReceivingPhone = new Intent(this, MyCarActivity.class);
                startActivity(mineOrderReceivingPhone);
                break;
            case R.id.ll_mine_listening_list_detection:
                Intent mineListenerListDetection = new Intent(this, ListenerScanActivity.class);
                startActivity(mineListenerListDetection);
                break;
        }
    }

    //检测是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        // Creates a WeChat API handle with the third argument set to true and returns whatever
        // isWXAppInstalled reports.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        boolean b = api.isWXAppInstalled();
        if (b) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the data reloads after any child screen closes.
        // Only these two requests start here; the others are sent from the result callbacks.
        String token = MMKV.defaultMMKV().decodeString("token");
        getPresenter().queryMyInfo(token, false, false);
        getPresenter().getDriverRatingInfo(token, false, false);
    }

    @Override
    public void queryMyInfoResult(BaseResponse<MyInfoBean> data) {
        if (data != null) {
            if (data.isOk()) {
                // The mobile number is cached under PHONE in shared preferences before the views
                // are filled; String.valueOf turns a null avatar into the text null before it is
                // handed to GlideUtils.
                SharePreferenceUtil.setString(this, "PHONE", data.getData().getMobilephone());
                GlideUtils.with(this).displayCircleBorderImage(String.valueOf(data.getData().getAvator()), ivHead);
                tvMyName.setText(data.getData().getNickname());
                tvMycarNum.setText(data.getData().getLicensePlate());
            } else {
                Toaster.showLong(data.getMsg());
            }
        }
        // This sits after the if block, so the unpaid-amount request is sent even when data is
        // null or not ok.
        String token = MMKV.defaultMMKV().decodeString("token");
        getPresenter().getUnPayOrderAmount(token, false, false);
    }

    @Override
    public void getDriverHomepageWalletResult(BaseResponse<MyInfoBean> data) {
        if (data != null) {
            if (data.isOk()) {
                // A total of exactly "0" is shown as "0.00"; any other string, such as "12.5", is
                // shown unchanged.
                tvMyAccountMoney.setText(data.getData().getTotalAmount().equals("0") ? "0.00" : data.getData().getTotalAmount());
            } else {
                Toaster.showLong(data.getMsg());
            }
        }
        String token = MMKV.defaultMMKV().decodeString("token");
        // Final link of the chain: today's counts are requested after the wallet result, whatever
        // that result was.
        getPresenter().getTodayNum(token, false, false);
    }

    @Override
    public void getTodayNumResult(BaseResponse<MyInfoBean> data) {
        if (data != null) {
            if (data.isOk()) {
                // The counts are shown with String.valueOf, so the numbers appear as returned,
                // with no formatting.
                tvTNum.setText(String.valueOf(data.getData().getTodayUserNum()));
                tvMNum.setText(String.valueOf(data.getData().getMonthUserNum()));
            } else {
                Toaster.showLong(data.getMsg());
            }
        }
    }

    @Override
    public void getUnPayOrderAmountResult(BaseResponse<Integer> data) {
        if (data != null) {
            if (data.isOk()) {
                try {
                    // A null amount shows 0.00. Otherwise the integer is turned into a string and
                    // passed to AmountUtils.changeF2Y, and any exception from that conversion is
                    // rethrown as a RuntimeException out of this callback.
                    tvMyUnpayMoney.setText(data.getData() == null ? "0.00" : AmountUtils.changeF2Y(String.valueOf(data.getData())));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                Toaster.showLong(data.getMsg());
            }
        }
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        // The wallet request carries companyId and companyName taken from the default MMKV store,
        // alongside the token.
        map.put("companyId", MMKV.defaultMMKV().decodeString("companyId"));
        map.put("companyName", MMKV.defaultMMKV().decodeString("companyName"));
        getPresenter().getDriverHomepageWallet(token, map, false, false);
    }

    @Override
    public void getDriverRatingInfoResult(BaseResponse<RatingInfoBean> data) {
        if (data != null) {
            if (data.isOk()) {
                RatingInfoBean ratingInfoBean = data.getData();
                // Grades 1 and 2 show their own label followed by the passenger score; any other
                // grade, including 0, shows the third label with the text 待定 in place of a score.
                if (ratingInfoBean.getGrade() == 1) {
                    tvDriverGrade.setText("普通司机 | 乘客评分  " + ratingInfoBean.getScore());
                } else if (ratingInfoBean.getGrade() == 2) {
                    tvDriverGrade.setText("优质司机 | 乘客评分  " + ratingInfoBean.getScore());

                } else {
                    tvDriverGrade.setText("劣质司机 | 乘客评分  待定");
                }
            } else {
                Toaster.showLong(data.getMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter once the activity is being destroyed.
        getPresenter().detachView();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Exposes the activity's bindToLifecycle transformer through the contract, so the
        // presenter can tie its requests to this activity's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public MyInfoContract.View createView() {
        // The activity itself is the contract view handed to the base class.
        return this;
    }
}

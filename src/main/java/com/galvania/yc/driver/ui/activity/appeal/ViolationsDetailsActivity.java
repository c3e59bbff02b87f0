/*
 * Loads one violation record by the id intent extra and shows its type, issue time, description,
 * order time, route addresses and report images, then decides whether the appeal button is live.
 * Each onResume re-fetches through AppealsModel and stores the response bean in the data field,
 * which onClick later reads to open the appeal form or the progress log. The appeal state comes
 * from isAppealed first, otherwise from comparing the expiry with the current clock. While time
 * remains, a CountDownTimer updates the remaining-time label every second until it reaches zero
 * and then disables the button.
 */
package com.galvania.yc.driver.ui.activity.appeal;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AppealsModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.appeal.ImageAdapter;
import com.galvania.yc.driver.ui.bean.appeal.AppealInfoBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ViolationsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private RelativeLayout rlBack;
    private TextView tvScheduleLog;
    private TextView tvAppealTitle;
    private TextView tvAppealTime;
    private TextView tvViolationDescription;
    private RecyclerView rlvImagesList;
    private ImageAdapter imgListAdapter;
    private TextView tvOrderDate;
    private TextView tvAddressStart;
    private TextView tvAddressEnd;
    private TextView tvVialationTime;
    private TextView tvNoAppeal;
    private AppealsModel appealsModel;
    private String id;
    private MaterialToolbar titleBar;
    private boolean is_up = true;
    private ImageView ivUpIcon;
    private LinearLayout llRule;
    private LinearLayout llIconUp;
    /**
     * Holds the latest successful payload and stays null until a fetch succeeds, which is why the
     * progress-log click checks it before use.
     */
    private AppealInfoBean data;
    private String dataId;

    /**
     * Fetching in onResume rather than init means that returning from the appeal form, the log or
     * the rules screen triggers a fresh request and re-evaluates the button state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appealsModel = new AppealsModel();
        id = getIntent().getStringExtra("id");
        getViolationInfo(id);
    }

    private void getViolationInfo(String id) {
        String     token  = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        appealsModel.getDriverViolationInfo(ViolationsDetailsActivity.this, token, params, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object result) {
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isOk()) {
                    // Assigning the field before the null check keeps it matched to the last
                    // successful response, so a null payload also resets it to null.
                    data = (AppealInfoBean) baseResponse.getData();
                    if (data != null) {
                        AppealInfoBean data = ViolationsDetailsActivity.this.data;
                        dataId = data.getId();
                        tvAppealTitle.setText("违规:" + data.getViolationTypeStr());
                        tvAppealTime.setText("下发时间:" + data.getCreateTime());
                        tvViolationDescription.setText(data.getReportContent());
                        tvOrderDate.setText(data.getOrderTime());
                        tvAddressStart.setText(data.getStartAddress());
                        tvAddressEnd.setText(data.getDestinationAddress());
                        try {
                            // The current time is formatted and re-parsed with the same pattern so
                            // both sides lose their milliseconds and are compared to the whole
                            // second: with expiry 12:00:00 and now 11:59:30.700, now becomes
                            // 11:59:30 and timeRemaining is 30000 ms.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String format = simpleDateFormat.format(System.currentTimeMillis());
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // A null expiry falls back to a fixed literal in the same pattern, so
                            // the branch then depends only on how the clock compares with that
                            // literal; a string not matching the pattern throws ParseException,
                            // which is rethrown below as a RuntimeException.
                            Date initialDateTime = format1.parse(data.getExpireTime() == null ? "2023-10-13 12:00:00": data.getExpireTime());
                            Date currentDateTime = format1.parse(format);
                            long timeRemaining = initialDateTime.getTime() - currentDateTime.getTime();
                            // isAppealed == 1 is tested first, so an appealed record shows 已申诉 and
                            // starts no timer even while time remains; only unappealed records
                            // look at timeRemaining, where exactly zero counts as expired.
                            if (data.getIsAppealed() == 1) {
                                tvNoAppeal.setBackgroundResource(R.drawable.no_appeal);
                                tvNoAppeal.setText("已申诉");
                                tvNoAppeal.setClickable(false);
                            } else if(timeRemaining > 0){
                                startCountdownTimer(timeRemaining);
                                // onClick compares the button text against this exact literal to
                                // decide whether to open the appeal form, so the two must stay
                                // identical.
                                tvNoAppeal.setText("申诉");
                            }else{
                                tvVialationTime.setText("超过申诉截止日期");
                                tvNoAppeal.setBackgroundResource(R.drawable.no_appeal);
                                tvNoAppeal.setText("不可申诉");
                                tvNoAppeal.setClickable(false);
                            }
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                        // reportImg is a comma-separated list of file paths; String.split drops
                        // trailing empty pieces, so a trailing comma adds no blank image, but an
                        // empty piece between two commas stays in the list.
                        if (!TextUtils.isEmpty(data.getReportImg())) {
                            String[]  split = data.getReportImg().split(",");
                            List<String> list  = new ArrayList<>();
                            for (int i = 0; i < split.length; i++) {
                                list.add(split[i]);
                            }
                            // The grid shows three images per row, and the click handler reads
                            // from the same list the adapter was built from, so a position always
                            // maps to the tapped path.
                            rlvImagesList.setLayoutManager(new GridLayoutManager(ViolationsDetailsActivity.this, 3));
                            imgListAdapter = new ImageAdapter(R.layout.item_appeal_image, list);
                            rlvImagesList.setAdapter(imgListAdapter);
                            imgListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                    imageBrower(position, list.get(position));
                                }
                            });
                        }
                    }
                } else {
                    Toaster.showLong(baseResponse.getMsg());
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
     * Only the tapped path, prefixed with Api.baseFileUrl, is sent as image_urls, together with
     * its grid position as image_index.
     */
    protected void imageBrower(int position, String url) {
        Intent intent = new Intent(ViolationsDetailsActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", Api.baseFileUrl + url);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    private CountDownTimer countDownTimer;

    /**
     * Any running timer is cancelled first because each resume can refetch and call this again;
     * otherwise two timers would keep writing to the same label.
     */
    public void startCountdownTimer(long timeRemainingMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms across timeRemainingMillis in total; the only caller passes a value
        // greater than zero.
        countDownTimer = new CountDownTimer(timeRemainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into parts: for 90061000 ms, seconds is 90061, giving
                // 1 second, 1501 % 60 = 1 minute, 25 % 24 = 1 hour and 1 day, shown as 1天
                // 01小时:01分钟:01秒.
                long  seconds         = millisUntilFinished / 1000;
                long  remainingSeconds = seconds % 60;
                long  remainingMinutes = (seconds / 60) % 60;
                long  remainingHours   = (millisUntilFinished / (1000 * 60 * 60)) % 24;
                long  remainingDays    = millisUntilFinished / (1000 * 60 * 60 * 24);
                // 格式化输出剩余时间
                String timeString = String.format(Locale.getDefault(), "%d天 %02d小时:%02d分钟:%02d秒", remainingDays, remainingHours, remainingMinutes, remainingSeconds);
                tvVialationTime.setText("剩余" + timeString);
            }

            // Applies the same expired state that getViolationInfo sets when the deadline has
            // already passed, so a deadline that lapses while the screen is open ends with the
            // same label and button.
            @Override
            public void onFinish() {
                countDownTimer.cancel();
                tvVialationTime.setText("超过申诉截止日期");
                tvNoAppeal.setBackgroundResource(R.drawable.no_appeal);
                tvNoAppeal.setText("不可申诉");
                tvNoAppeal.setClickable(false);
            }
        };
        countDownTimer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violations_details;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvScheduleLog = (TextView) findViewById(R.id.tv_schedule_log);
        tvAppealTitle = (TextView) findViewById(R.id.tv_appeal_title);
        tvAppealTime = (TextView) findViewById(R.id.tv_appeal_time);
        tvViolationDescription = (TextView) findViewById(R.id.tv_violation_description);
        rlvImagesList = (RecyclerView) findViewById(R.id.rlv_images_list);
        tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
        tvAddressStart = (TextView) findViewById(R.id.tv_address_start);
        tvAddressEnd = (TextView) findViewById(R.id.tv_address_end);
        tvVialationTime = (TextView) findViewById(R.id.tv_vialation_time);
        tvNoAppeal = (TextView) findViewById(R.id.tv_no_appeal);
        llIconUp = (LinearLayout) findViewById(R.id.ll_icon_up);
        ivUpIcon = (ImageView) findViewById(R.id.iv_up_icon);
        llRule = (LinearLayout) findViewById(R.id.ll_rule);

        llIconUp.setOnClickListener(this);
        tvNoAppeal.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvScheduleLog.setOnClickListener(this);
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
    public void onClick(View v) {
        // Taps proceed only when ButtonUtils.isFastDoubleClick returns false for the view id.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            switch (v.getId()) {
                case R.id.tv_no_appeal:
                    // Only the exact label 申诉, which getViolationInfo sets for an unappealed
                    // record that is still within its deadline, opens the appeal form; other
                    // labels fall through with no action.
                    if (tvNoAppeal.getText().toString().equals("申诉")) {
                        Intent intent = new Intent(ViolationsDetailsActivity.this, AppealDescriptionActivity.class);
                        // The appeal form receives the violation's type, driver, order, company
                        // and record id from the fetched bean.
                        intent.putExtra("violationTypeStr", data.getViolationTypeStr());     //违规类型描述
                        intent.putExtra("violationType", data.getViolationType());
                        intent.putExtra("driverId", data.getDriverId());
                        intent.putExtra("orderId", data.getOrderId());
                        intent.putExtra("companyId", data.getCompanyId());
                        intent.putExtra("id", data.getId());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_schedule_log:
                    // Until a fetch succeeds there is no violation id to pass, so the tap is
                    // ignored.
                    if (data == null) {
                        break;
                    }
                    Intent intent1 = new Intent(ViolationsDetailsActivity.this, ScheduleLogActivity.class);
                    intent1.putExtra("violationId", data.getId());
                    startActivity(intent1);
                    break;
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.ll_icon_up:
                    startActivity(new Intent(ViolationsDetailsActivity.this, RuleDetailsActivity.class));
                    break;
            }
        }

    }

    /**
     * Cancelling here keeps pending ticks or onFinish from writing to the views of an activity
     * that is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

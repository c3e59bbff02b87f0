/*
 * Sets the header banner from two int extras, then requests the activity's details by id and fills
 * the title, period and rule text from the answer. The banner needs no network and is chosen
 * before the request is sent. The request shows a loading indicator and cannot be cancelled. A
 * rejected answer or a failure shows its message as a long toast, except for a 401 error, and
 * leaves the text fields as they were.
 */
package com.galvania.yc.driver.ui.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.activity.AllActivityListBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * One reward activity: its banner (picked by the "types"/"ruleType" extras, as in the lists),
 * title, period and rules, fetched by the "activityId" extra.
 */
public class MineActivitysDetailsActivity extends BaseActivity {
    /**
     * These are fields because the request callback fills them after init has returned.
     */
    private TextView tvTopTitle, tvActivityTime, tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_activitys_details;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        MaterialToolbar titleBar = findViewById(R.id.titleBar);
        titleBar.setNavigationOnClickListener(v -> finish());
        RelativeLayout rlTop = findViewById(R.id.rl_top);
        tvTopTitle = findViewById(R.id.tv_top_title);
        tvActivityTime = findViewById(R.id.tv_activity_time);
        tvContent = findViewById(R.id.tv_content);

        // Type 1 has one banner per rule type 1 to 4, type 2 a single one.
        int types = getIntent().getIntExtra("types", 0);
        int ruleType = getIntent().getIntExtra("ruleType", 0);
        // Both extras default to 0. Any pair not listed below leaves rlTop with the background
        // from the layout.
        if (types == 1) {
            if (ruleType == 1) {
                rlTop.setBackgroundResource(R.mipmap.activity_duration_bg);
            } else if (ruleType == 2) {
                rlTop.setBackgroundResource(R.mipmap.offset_order_bg);
            } else if (ruleType == 3) {
                rlTop.setBackgroundResource(R.mipmap.guaranteed_activity_bg);
            } else if (ruleType == 4) {
                rlTop.setBackgroundResource(R.mipmap.activity_rebate_bg);
            }
        } else if (types == 2) {
            rlTop.setBackgroundResource(R.mipmap.free_commission_activity_bg);
        }
        // String.valueOf accepts the extra as whatever type it was put as, so an int or long 42 is
        // sent as "42". An absent key yields the text "null".
        getActivityInfo(String.valueOf(getIntent().getExtras().get("activityId")));
    }

    /*活动详情*/
    private void getActivityInfo(String activityId) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", activityId);
        // The true, false pair shows the loading indicator and does not let the user cancel the
        // request.
        new MyInfoModel<>().getDriverActivityInfo(this, token, hashMap, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<AllActivityListBean> response = (BaseResponse<AllActivityListBean>) o;
                if (response.isOk()) {
                    AllActivityListBean bean = response.getData();
                    tvTopTitle.setText(bean.getTitle());
                    // Joins the two times as they are given: begin A and end B show as 活动时间:A 至 B.
                    tvActivityTime.setText("活动时间:" + bean.getBeginDateTime() + " 至 " + bean.getEndDateTime());
                    tvContent.setText(bean.getDescription());
                } else {
                    // A non-ok answer shows the response message and leaves the fields with their
                    // layout text.
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // A 401 error shows no toast. Every other error shows its message.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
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
}

/*
 * Serves as a tool menu screen that routes taps to other screens. init looks up thirteen tool
 * entries in the activity_all_tool layout and registers the activity itself as the single click
 * listener for all of them. onClick first drops taps that ButtonUtils treats as a fast double
 * click. It then matches the tapped view id: eleven entries start another activity and two only
 * show a long toast. No presenter or view object is created, so all behaviour lives in init and
 * onClick.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.activity.appeal.HandlingAndAppealActivity;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;

public class AllToolActivity extends BaseActivity implements View.OnClickListener {
    private MaterialToolbar titleBar;

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        titleBar = findViewById(R.id.titleBar);
        // The locals exist only to attach the listener; every id must be present in
        // activity_all_tool, since findViewById returns null for a missing id and the matching
        // setOnClickListener call would then throw.
        LinearLayout ll_heat_map = findViewById(R.id.ll_tool_heat_map);
        LinearLayout ll_rule_center = findViewById(R.id.ll_tool_rule_center);
        LinearLayout ll_task_center = findViewById(R.id.ll_tool_task_center);
        LinearLayout ll_security = findViewById(R.id.ll_tool_security_center);
        LinearLayout ll_real_name = findViewById(R.id.ll_tool_real_name);
        LinearLayout ll_work_statistics = findViewById(R.id.ll_tool_work_statistics);
        LinearLayout ll_service_center = findViewById(R.id.ll_tool_service_center);
        LinearLayout ll_handling_complaints = findViewById(R.id.ll_tool_handling_complaints);
        LinearLayout ll_car_info = findViewById(R.id.ll_tool_car_info);
        LinearLayout ll_navigation_center = findViewById(R.id.ll_tool_navigation_center);
        LinearLayout ll_order_receiving_phone = findViewById(R.id.ll_tool_order_receiving_phone);
        LinearLayout ll_listening_list_detection = findViewById(R.id.ll_tool_listening_list_detection);
        LinearLayout ll_scheduling_tasks = findViewById(R.id.ll_tool_scheduling_tasks);
        // Because one listener serves every entry, adding a tool needs both a line here and a
        // matching id branch in onClick; otherwise the tap reaches onClick and matches no branch.
        ll_heat_map.setOnClickListener(this);
        ll_rule_center.setOnClickListener(this);
        ll_task_center.setOnClickListener(this);
        ll_security.setOnClickListener(this);
        ll_real_name.setOnClickListener(this);
        ll_work_statistics.setOnClickListener(this);
        ll_service_center.setOnClickListener(this);
        ll_handling_complaints.setOnClickListener(this);
        ll_car_info.setOnClickListener(this);
        ll_navigation_center.setOnClickListener(this);
        ll_order_receiving_phone.setOnClickListener(this);
        ll_listening_list_detection.setOnClickListener(this);
        ll_scheduling_tasks.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The check is keyed by the view id; when it reports a fast double click, the whole tap is
        // ignored and nothing opens.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this,v.getId())) {
            if (id == R.id.ll_tool_heat_map) {
                startActivity(new Intent(this, HeatMapActivity.class));
            } else if (id == R.id.ll_tool_rule_center) {
                startActivity(new Intent(this, DriverClassRoomActivity.class));
            } else if (id == R.id.ll_tool_task_center) {
                // The task center and real-name entries have no target screen and only show a long
                // toast, so no activity is started for them.
                Toaster.showLong("功能暂未开放");
            } else if (id == R.id.ll_tool_security_center) {
                startActivity(new Intent(this, SafetyCenterActivity.class));
            } else if (id == R.id.ll_tool_real_name) {
                Toaster.showLong("功能暂未开放");
            } else if (id == R.id.ll_tool_work_statistics) {
                startActivity(new Intent(this, WorkStatisticsActivity.class));
            } else if (id == R.id.ll_tool_service_center) {
                startActivity(new Intent(this, ServiceCenterActivity.class));
            } else if (id == R.id.ll_tool_handling_complaints) {
                startActivity(new Intent(this, HandlingAndAppealActivity.class));
            } else if (id == R.id.ll_tool_car_info) {
                startActivity(new Intent(this, MyCarActivity.class));
            } else if (id == R.id.ll_tool_navigation_center) {
                startActivity(new Intent(this, NaviSetActivity.class));
            } else if (id == R.id.ll_tool_order_receiving_phone) {
                // The number is read from shared preferences under "PHONE"; if none was ever
                // stored, the default "" is passed, so MyPhoneActivity gets an empty string rather
                // than a missing extra.
                String phone = SharePreferenceUtil.getString(this, "PHONE", "");
                Intent intent = new Intent(this, MyPhoneActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
            } else if (id == R.id.ll_tool_listening_list_detection) {
                startActivity(new Intent(this, ListenerScanActivity.class));
            } else if (id == R.id.ll_tool_scheduling_tasks) {
                // The scheduling tasks entry opens ModeSettingActivity, not a screen named after
                // tasks.
                startActivity(new Intent(this, ModeSettingActivity.class));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_tool;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null because this screen has no presenter; it makes no data requests of its own.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}

/*
 * Binds one switch to the saved isShowOrderWindow flag. The switch is written back only when the
 * save button is pressed. Leaving by the toolbar arrow drops any change, because nothing is stored
 * before save.
 */
package com.galvania.yc.driver.ui.activity;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

/**
 * 听单模式设置: whether a new real-time order opens the grab popup (on) or is only read aloud
 * (off). The choice is saved in MMKV "isShowOrderWindow", which HomeFragment reads on every new
 * order (default on).
 */
public class ModeSettingActivity extends BaseActivity implements View.OnClickListener {
    private SwitchCompat switchRealTimeSingle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mode_setting;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        MaterialToolbar titleBar = findViewById(R.id.titleBar);
        titleBar.setNavigationOnClickListener(v -> finish());
        switchRealTimeSingle = findViewById(R.id.switch_real_time_single);
        ShadowLayout btnSaveSettings = findViewById(R.id.btn_save_settings);
        btnSaveSettings.setOnClickListener(this);
        // If no value has been saved yet, the switch starts on.
        switchRealTimeSingle.setChecked(MMKV.defaultMMKV().decodeBool("isShowOrderWindow", true));
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        if (v.getId() == R.id.btn_save_settings) {
            // Stores the switch state as it is at the tap, then confirms and closes. The
            // quick-repeat check above makes the save and the toast run once per tap.
            MMKV.defaultMMKV().encode("isShowOrderWindow", switchRealTimeSingle.isChecked());
            Toaster.showShort("保存成功");
            finish();
        }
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

/*
 * Keeps three groups of option buttons, each held as parallel arrays of layouts and labels, with
 * one chosen number per group. init loads the stored numbers, marks them with showChoice and wires
 * every option and the save button to onClick. Tapping an option changes only the field and the
 * marks. Save writes all three numbers, posts the refresh event and closes, so leaving any other
 * way drops the changes.
 */
package com.galvania.yc.driver.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 导航设置: voice broadcast ("voiceType" 1 详细, 2 简洁, 3 静音), view angle ("angleType" 1 车头朝上,
 * 2 正北朝上) and map style ("modeType" 1 自动, 2 白天, 3 黑夜), kept in SharedPreferences under the
 * keys the navigation screens read. Saving posts the sticky "导航设置刷新" so an open navigation
 * screen applies them at once.
 */
public class NaviSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i of each array is option number i+1. The layout and label arrays of one group must
     * keep the same length and order, because showChoice walks them together.
     */
    private ShadowLayout[] slVoice, slAngle, slMode;
    private TextView[] tvVoice, tvAngle, tvMode;
    /**
     * The choices shown; written to storage only on save.
     */
    private int voiceType, angleType, modeType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_navi_set;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        MaterialToolbar titleBar = findViewById(R.id.titleBar);
        titleBar.setNavigationOnClickListener(v -> finish());
        slVoice = new ShadowLayout[]{findViewById(R.id.sl_voice_set1), findViewById(R.id.sl_voice_set2), findViewById(R.id.sl_voice_set3)};
        tvVoice = new TextView[]{findViewById(R.id.tv_voice_set1), findViewById(R.id.tv_voice_set2), findViewById(R.id.tv_voice_set3)};
        slAngle = new ShadowLayout[]{findViewById(R.id.sl_angle_set1), findViewById(R.id.sl_angle_set2)};
        tvAngle = new TextView[]{findViewById(R.id.tv_angle_set1), findViewById(R.id.tv_angle_set2)};
        slMode = new ShadowLayout[]{findViewById(R.id.sl_mode_set1), findViewById(R.id.sl_mode_set2), findViewById(R.id.sl_mode_set3)};
        tvMode = new TextView[]{findViewById(R.id.tv_mode_set1), findViewById(R.id.tv_mode_set2), findViewById(R.id.tv_mode_set3)};
        ShadowLayout btnSave = findViewById(R.id.btn_navi_set_save);
        for (ShadowLayout sl : slVoice) sl.setOnClickListener(this);
        for (ShadowLayout sl : slAngle) sl.setOnClickListener(this);
        for (ShadowLayout sl : slMode) sl.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // The defaults match the ones the navigation screens fall back to.
        voiceType = SharePreferenceUtil.getInt(this, "voiceType", 1);
        angleType = SharePreferenceUtil.getInt(this, "angleType", 1);
        modeType = SharePreferenceUtil.getInt(this, "modeType", 2);
        // Each group is drawn from its loaded value, so the screen opens showing what was last
        // saved.
        showChoice(slVoice, tvVoice, voiceType);
        showChoice(slAngle, tvAngle, angleType);
        showChoice(slMode, tvMode, modeType);
    }

    /**
     * Marks option number type (1-based) of a group as chosen and the others as not.
     */
    private void showChoice(ShadowLayout[] sls, TextView[] tvs, int type) {
        for (int i = 0; i < sls.length; i++) {
            // Option numbers start at 1 and indexes at 0, so type 2 in a group of three marks only
            // index 1. A stored number outside the group's range, such as 0 or 4, marks nothing.
            boolean chosen = i == type - 1;
            sls[i].setSelected(chosen);
            tvs[i].setSelected(chosen);
            // The chosen label takes main_color and every other label takes text_01_color, along
            // with the selected state.
            tvs[i].setTextColor(getResources().getColor(chosen ? R.color.main_color : R.color.text_01_color));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sl_voice_set1 || id == R.id.sl_voice_set2 || id == R.id.sl_voice_set3) {
            // Maps the tapped layout to its 1-based number: sl_voice_set2 gives voiceType 2.
            voiceType = id == R.id.sl_voice_set1 ? 1 : id == R.id.sl_voice_set2 ? 2 : 3;
            showChoice(slVoice, tvVoice, voiceType);
        } else if (id == R.id.sl_angle_set1 || id == R.id.sl_angle_set2) {
            angleType = id == R.id.sl_angle_set1 ? 1 : 2;
            showChoice(slAngle, tvAngle, angleType);
        } else if (id == R.id.sl_mode_set1 || id == R.id.sl_mode_set2 || id == R.id.sl_mode_set3) {
            modeType = id == R.id.sl_mode_set1 ? 1 : id == R.id.sl_mode_set2 ? 2 : 3;
            showChoice(slMode, tvMode, modeType);
        } else if (id == R.id.btn_navi_set_save) {
            // Only the save button is guarded against quick repeat taps. Option taps just redraw
            // the marks.
            if (ButtonUtils.getInstance().isFastDoubleClick(this, id)) {
                return;
            }
            SharePreferenceUtil.setInt(this, "voiceType", voiceType);
            SharePreferenceUtil.setInt(this, "angleType", angleType);
            SharePreferenceUtil.setInt(this, "modeType", modeType);
            // Posted sticky, so EventBus keeps the event and also delivers it to a subscriber that
            // registers later.
            EventBus.getDefault().postSticky("导航设置刷新");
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

/*
 * Shows the recording information screen and highlights part of its first title in green. It needs
 * no presenter or view contract, and its one clickable row shows a toast.
 */
package com.galvania.yc.driver.ui.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

public class JourneyRecordActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_journey_record;
    }

    /**
     * Returns null here and in createPresenter because this screen has no presenter.
     */
    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        LinearLayout llAudioAgreement = findViewById(R.id.ll_audio_agreement);
        TextView tvTitleOne = findViewById(R.id.tv_title_one);
        TextView tvTitleThree = findViewById(R.id.tv_title_three);

        llAudioAgreement.setOnClickListener(this);
        SpannableStringBuilder builder = new SpannableStringBuilder("录音在司机端完成，请确保您的手机空间足够");
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.GREEN);
        // Indices 3 to 5 of the text, end exclusive, are colored, which covers three characters.
        builder.setSpan(fcs, 3, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitleOne.setText(builder);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A quick repeat tap on the same view is ignored before the switch runs.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        switch (id) {
            case R.id.ll_audio_agreement:
                Toaster.showLong("Open录音隐私协议");
                break;
            default:
                break;
        }
    }
}

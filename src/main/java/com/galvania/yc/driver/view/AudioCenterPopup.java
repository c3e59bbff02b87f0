package com.galvania.yc.driver.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galvania.yc.driver.R;

/**
 * Notice shown when trip recording starts with the navigation: it tells the driver the trip is
 * being recorded. The confirm button closes it.
 */
public class AudioCenterPopup extends CenterPopupView {

    public AudioCenterPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.audio_center_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Shows the phone number received in the "phone" intent extra, with a button that opens
 * ModifyPhoneActivity and passes that same number along.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

public class MyPhoneActivity extends BaseActivity implements View.OnClickListener {
    private String phone;
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        // The number is kept in a field so onClick can forward it. If the extra is absent, this is
        // null and the number view shows no text.
        phone = getIntent().getStringExtra("phone");
        TextView tvPhone = findViewById(R.id.tv_my_phone);
        ShadowLayout tvModifyPhone =  findViewById(R.id.btn_modify_phone);
        tvModifyPhone.setOnClickListener(this);
        tvPhone.setText(phone);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_phone;
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps on the same view id are dropped before any navigation, so one burst
        // of taps opens only one ModifyPhoneActivity.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) return;
        switch (v.getId()) {

            case R.id.btn_modify_phone:
                Intent intent = new Intent(this, ModifyPhoneActivity.class);
                intent.putExtra("phone",phone);
                startActivity(intent);
                break;

            default:
                break;

        }
    }
}

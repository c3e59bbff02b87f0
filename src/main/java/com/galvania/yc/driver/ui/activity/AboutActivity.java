/*
 * Builds the About screen: it shows the app version, a service phone number and a web address, and
 * turns taps on the last two into a dialer or browser launch. Every click first passes a
 * fast-double-click filter keyed on the view id, then is routed by id. The screen has no presenter
 * or view layer, so createPresenter and createView return null.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.Utils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_call_phone;
    private TextView tv_html_url;


    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        TextView tvVersion = findViewById(R.id.tv_version);
        // The version label is a fixed prefix followed by the value from Utils.getAppVersionName
        // for this context.
        tvVersion.setText("示例出行司机端"+ Utils.getAppVersionName(this));

        tv_call_phone = findViewById(R.id.tv_call_phone);
        tv_html_url = findViewById(R.id.tv_html_url);

        tv_call_phone.setText("4001234567");
        tv_html_url.setText("https://www.ride-service.example");

        tv_call_phone.setOnClickListener(this);
        tv_html_url.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // 防止重复点击
        if (ButtonUtils.getInstance().isFastDoubleClick(this,view.getId())) {
            return;
        }

        if (view.getId() == R.id.tv_call_phone){

            // The dialed number is a literal that repeats the text set in init, so the two must be
            // edited together.
            callPhone("4001234567");
        }else if (view.getId() == R.id.tv_html_url){
            // The link opened is whatever text the field holds, which init sets.
            openHttpsUrl(tv_html_url.getText().toString());
        }
    }


    public void openHttpsUrl(String url) {
        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity looks for a handler first, so a device with no browser gets a toast
        // instead of an ActivityNotFoundException.
        if (intent2.resolveActivity(getPackageManager()) != null) {
            startActivity(intent2);
        } else {
            Toaster.showLong("访问错误");
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


    private void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // Here a missing dialer is caught as ActivityNotFoundException instead of being checked
        // for first, and shows the same toast.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toaster.showLong("访问错误");
        }
    }


}

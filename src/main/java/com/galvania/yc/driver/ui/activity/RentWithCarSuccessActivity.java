/*
 * Shows the result of a driver's sign-up with their own car, and loads the details that were
 * submitted. init reads the "status" extra to set the title and decide whether the edit button
 * shows. It then sends the stored userId as driverId to getInfo, which fills the company, phone
 * and city views from the response. The edit button reopens the sign-up form and closes this page.
 * Back clears every activity tracked by ActivityManagerUtil and restarts JoinTypeActivity as the
 * root of a new task.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.zuCarBean;
import com.galvania.yc.driver.utils.ActivityManagerUtil;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * describe：带车报名结果页面
 */
public class RentWithCarSuccessActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Only the getInfo callback sets these views, and each one keeps its layout text when its
     * field comes back null.
     */
    private TextView tvCompany, tvPhone, tvCity;

    /**
     * Must be set before getInfo is called at the end of init, because the request goes through
     * this model.
     */
    private AuthModel authModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_with_car_success;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        authModel = new AuthModel();

        TextView tvEdit = findViewById(R.id.tv_edit);
        tvPhone = findViewById(R.id.tv_phone);
        tvCity = findViewById(R.id.tv_city);
        tvCompany = findViewById(R.id.tv_company);
        TextView tv_rent_with_car_success_title = findViewById(R.id.tv_rent_with_car_success_title);
        tvEdit.setOnClickListener(this);
        // A missing extra defaults to 0, the under-review case. Any value other than 0 or 2 leaves
        // the layout's title and the edit button's visibility as they are.
        int status = getIntent().getIntExtra("status", 0);
        if (status == 0) {
            tv_rent_with_car_success_title.setText("报名成功(审核中)");
            tvEdit.setVisibility(View.GONE);
        } else if (status == 2) {
            tv_rent_with_car_success_title.setText("报名成功(审核不通过)");
            tvEdit.setVisibility(View.VISIBLE);
        }

        // Whatever the default MMKV store holds under "userId" is sent unchecked as driverId.
        String userId = MMKV.defaultMMKV().decodeString("userId");
        HashMap<String, String> map = new HashMap<>();
        map.put("driverId", userId);
        getInfo(map);


    }

    private void getInfo(HashMap<String, String> params) {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverRentInfo(this, token, params, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // The response is cast to BaseResponse<zuCarBean>. getData() itself is not
                // null-checked before its getters are called.
                BaseResponse<zuCarBean> baseResponse = (BaseResponse<zuCarBean>) o;
                if (baseResponse.isOk()) {//请求成功
                    // Each field is checked on its own, so a partial record still fills the fields
                    // it has.
                    if (baseResponse.getData().getCompanyName() != null) {
                        tvCompany.setText(String.valueOf(baseResponse.getData().getCompanyName()));

                    }
                    if (baseResponse.getData().getMobilephone() != null) {
                        tvPhone.setText(baseResponse.getData().getMobilephone());

                    }
                    if (baseResponse.getData().getCityName() != null) {
                        tvCity.setText(String.valueOf(baseResponse.getData().getCityName()));

                    }
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Errors with code 401 are not shown here; every other code shows its message as a
                // toast.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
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


    @Override
    public void onClick(View v) {
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_edit:
                // Source "1" is passed to the form. Finishing here means backing out of the form
                // does not return to this result page.
                Intent intent = new Intent(RentWithCarSuccessActivity.this, RentWithCarActivity.class);
                intent.putExtra("source", "1");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never simply pops this screen. NEW_TASK |
        // CLEAR_TASK makes JoinTypeActivity the only activity in its task.
        ActivityManagerUtil.getInstance().finishAllActivity();
        Intent intent = new Intent(RentWithCarSuccessActivity.this, JoinTypeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
